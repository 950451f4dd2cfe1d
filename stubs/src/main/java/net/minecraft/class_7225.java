// Stand-in for Minecraft's RegistryWrapper (registry.RegistryWrapper) and its WrapperLookup.
package net.minecraft;

public interface class_7225<T> extends class_7871<T> {
    /** RegistryWrapper.WrapperLookup: the registries a block entity reads and writes NBT with. */
    interface class_7874 {
        <T> class_7225<T> lookup(class_5321<? extends class_2378<? extends T>> key);
    }
}
