// Stand-in for Minecraft's HeightLimitView (world.HeightLimitView): the build height range, -64 up to 319 by default.
package net.minecraft;

public interface class_5539 {
    default int method_31605() { return 384; }

    default int method_31607() { return -64; }

    default boolean method_31606(class_2338 pos) {
        return pos.method_10264() < method_31607() || pos.method_10264() >= method_31607() + method_31605();
    }
}
