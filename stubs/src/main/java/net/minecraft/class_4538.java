// Stand-in for Minecraft's WorldView (world.WorldView): a readable world that knows its side and its registries.
package net.minecraft;

public interface class_4538 extends class_1920 {
    /**
     * Fixed false here, while each of Minecraft's worlds reports its own side.
     */
    default boolean method_8608() { return false; }

    default <T> class_7225<T> method_45448(class_5321<? extends class_2378<? extends T>> key) {
        return class_7923.LOOKUP.lookup(key);
    }
}
