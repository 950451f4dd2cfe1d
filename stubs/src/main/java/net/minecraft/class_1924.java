// Stand-in for Minecraft's EntityView (world.EntityView): finding entities by box and players by UUID.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public interface class_1924 {
    <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter);

    class_1657 method_18470(UUID uuid);
}
