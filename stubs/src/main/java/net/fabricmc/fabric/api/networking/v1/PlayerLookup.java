// Stand-in for Fabric API's PlayerLookup: which server players a payload about an entity or a place goes to.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private PlayerLookup() {}

    /** The connected players tracking the entity and still within its type's tracking range (a player included). */
    public static List<class_3222> tracking(class_1297 entity) {
        // An entity in a world that is not a server world fails this cast with a
        // ClassCastException; Fabric throws IllegalArgumentException instead.
        class_3218 world = (class_3218) entity.method_37908();
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : world.getTrackingPlayers(entity))
            if (p.connection != null && world.inTrackingRange(entity, p)) out.add(p);
        return out;
    }

    /** The world's players within radius of pos. */
    public static List<class_3222> around(class_3218 world, class_243 pos, double radius) {
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : world.getPlayers()) if (p.method_19538().method_1025(pos) <= radius * radius) out.add(p);
        return out;
    }
}
