// Stand-in for Minecraft's BlockRenderView (world.BlockRenderView): a block view with light, face shading and tints.
package net.minecraft;

public interface class_1920 extends class_1922 {
    /** Light from the view's lighting provider. */
    default int method_8314(class_1944 type, class_2338 pos) { return method_22336().get(type, pos); }

    /** Sky light less the darkening, or block light when that is brighter. */
    default int method_22335(class_2338 pos, int darkening) {
        return Math.max(0, Math.max(method_8314(class_1944.field_9284, pos) - darkening, method_8314(class_1944.field_9282, pos)));
    }

    /** A lighting provider over this view. */
    default class_3568 method_22336() {
        class_1922 self = this;
        return new class_3568(new class_2823() {
            public class_8527 method_12246(int x, int z) { return null; }
            public class_1922 method_16399() { return self; }
        }, true, true);
    }

    /** The vanilla face shading: down 0.5, up 1, north/south 0.8, west/east 0.6; 1 without shade. */
    default float method_24852(class_2350 dir, boolean shade) {
        if (!shade) return 1;
        return switch (dir) {
            case field_11033 -> 0.5f;
            case field_11036 -> 1.0f;
            case field_11043, field_11035 -> 0.8f;
            case field_11039, field_11034 -> 0.6f;
        };
    }

    /** The resolver's tint at the position (the stand-in has no biomes). */
    default int method_23752(class_2338 pos, class_6539 resolver) {
        return resolver.getColor(pos.method_10263(), pos.method_10260());
    }
}
