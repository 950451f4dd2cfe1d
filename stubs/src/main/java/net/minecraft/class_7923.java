// Stand-in for Minecraft's Registries (registry.Registries): the registries the mod and the stand-in use.
package net.minecraft;

import java.util.List;

public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60655("minecraft", "sound_event")));
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.field_41254);
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.field_41266);
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60655("minecraft", "block_entity_type")));
    public static final class_2378<class_1792> ITEM = new class_2378<>(class_5321.ofRegistry(class_2960.method_60655("minecraft", "item")));

    /** All registries, for lookups by key (RegistryWrapper.WrapperLookup). */
    public static final class_7225.class_7874 LOOKUP = new class_7225.class_7874() {
        @SuppressWarnings("unchecked")
        @Override public <T> class_7225<T> lookup(class_5321<? extends class_2378<? extends T>> key) {
            // Only these five registries are known here, so any other key throws; Minecraft's
            // lookup holds all of the game's registries.
            for (class_2378<?> r : List.of(field_41172, field_41175, field_41177, field_41181, ITEM))
                if (r.key().equals(key)) return (class_7225<T>) r;
            throw new IllegalArgumentException("no registry " + key);
        }
    };
}
