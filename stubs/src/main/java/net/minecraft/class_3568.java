// Stand-in for Minecraft's LightingProvider (world.chunk.light.LightingProvider): plain light over a block view.
package net.minecraft;

public class class_3568 {
    private final class_2823 chunks;

    /**
     * Both light flags are ignored, while Minecraft's provider builds the block and sky light
     * engines only when they are set.
     */
    public class_3568(class_2823 chunks, boolean hasBlockLight, boolean hasSkyLight) { this.chunks = chunks; }

    /**
     * Sky light is 15 where no block at or above the position, up to the view's top, stops skylight, else 0.
     * Block light is 0: the stand-in has no light sources.
     */
    public int get(class_1944 type, class_2338 pos) {
        if (type == class_1944.field_9282) return 0;
        class_1922 view = chunks.method_16399();
        int top = view.method_31607() + view.method_31605();
        class_2338.class_2339 p = new class_2338.class_2339();
        for (int y = Math.max(pos.method_10264(), view.method_31607()); y < top; y++) {
            p.method_10103(pos.method_10263(), y, pos.method_10260());
            if (!view.method_8320(p).isTransparent(view, p)) return 0;
        }
        return 15;
    }
}
