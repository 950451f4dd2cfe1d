// Stand-in for Minecraft's VoxelShapes (util.shape.VoxelShapes): the empty shape, the one full cube, boxes, unions.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_259 {
    private class_259() {}

    private static final class_265 EMPTY = new class_265(List.of());
    private static final class_265 FULL = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));

    public static class_265 method_1073() { return EMPTY; }

    /** One shared instance: callers compare with ==. */
    public static class_265 method_1077() { return FULL; }

    /**
     * Unlike the game, reversed bounds don't throw, and 0..1 gives a new shape, not the shared
     * full cube.
     */
    public static class_265 method_1081(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new class_265(List.of(new class_238(x0, y0, z0, x1, y1, z1)));
    }

    /** Both shapes' boxes (they may overlap). */
    public static class_265 method_1084(class_265 a, class_265 b) {
        if (a.method_1110()) return b;
        if (b.method_1110()) return a;
        List<class_238> boxes = new ArrayList<>(a.method_1090());
        boxes.addAll(b.method_1090());
        return new class_265(boxes);
    }
}
