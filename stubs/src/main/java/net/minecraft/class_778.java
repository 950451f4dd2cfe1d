// Stand-in for Minecraft's BlockModelRenderer (client.render.block.BlockModelRenderer): writes a block model's quads, flat lit.
package net.minecraft;

import java.util.Arrays;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;

import org.joml.Vector3f;

public class class_778 {
    /**
     * Writes the model at the matrix stack's position: each quad's four vertices with the light of the block
     * it faces and the face's shade. With cull, a face whose neighbour covers it is left out. Every model emits its quads through a
     * render context (a vanilla adapter's are its baked quads).
     */
    public void method_3374(class_1920 view, class_1087 model, class_2680 state, class_2338 pos, class_4587 ps,
                            class_4588 consumer, boolean cull, class_5819 random, long seed, int overlay) {
        Emitter out = new Emitter(view, pos, ps.method_23760(), consumer, cull, overlay);
        model.emitBlockQuads(view, state, pos, () -> { random.method_43052(seed); return random; }, () -> out);
    }

    /**
     * Whether the face of the block at pos shows: not when the neighbour on that side is opaque and its
     * culling shape covers the whole touching square.
     */
    private static boolean drawSide(class_1920 view, class_2338 pos, class_2350 face) {
        // The game's side check also hides faces between matching see-through blocks and compares
        // partial shapes; here a face is hidden only when the neighbour is opaque and one of its
        // boxes fills the touching square.
        class_2338 at = pos.offset(face);
        class_2680 other = view.method_8320(at);
        if (!other.isOpaque()) return true;
        class_2350 side = face.getOpposite();
        for (class_238 b : other.getCullingShape(view, at).method_1090()) {
            boolean flush = switch (side) {
                case field_11033 -> b.minY <= 0;
                case field_11036 -> b.maxY >= 1;
                case field_11043 -> b.minZ <= 0;
                case field_11035 -> b.maxZ >= 1;
                case field_11039 -> b.minX <= 0;
                case field_11034 -> b.maxX >= 1;
            };
            boolean fullX = b.minX <= 0 && b.maxX >= 1, fullY = b.minY <= 0 && b.maxY >= 1, fullZ = b.minZ <= 0 && b.maxZ >= 1;
            boolean covers = switch (side.getAxis()) {
                case field_11048 -> fullY && fullZ;
                case field_11052 -> fullX && fullZ;
                case field_11051 -> fullX && fullY;
            };
            if (flush && covers) return false;
        }
        return true;
    }

    /** The render context and its emitter: each emitted quad goes to the consumer, moved by the matrix entry. */
    private static final class Emitter implements QuadEmitter, RenderContext {
        private final class_1920 view;
        private final class_2338 pos;
        private final class_4587.class_4665 entry;
        private final class_4588 consumer;
        private final boolean cull;
        private final int overlay;
        private final float[] p = new float[12], uv = new float[8];
        private final int[] color = {-1, -1, -1, -1};
        private class_2350 cullFace, nominalFace;
        private final Vector3f v = new Vector3f(), n = new Vector3f();

        Emitter(class_1920 view, class_2338 pos, class_4587.class_4665 entry, class_4588 consumer, boolean cull, int overlay) {
            this.view = view; this.pos = pos; this.entry = entry; this.consumer = consumer; this.cull = cull; this.overlay = overlay;
        }

        @Override public QuadEmitter getEmitter() { return this; }

        @Override public QuadEmitter pos(int i, float x, float y, float z) { p[i * 3] = x; p[i * 3 + 1] = y; p[i * 3 + 2] = z; return this; }
        @Override public QuadEmitter uv(int i, float u, float v) { uv[i * 2] = u; uv[i * 2 + 1] = v; return this; }
        @Override public QuadEmitter color(int i, int c) { color[i] = c; return this; }
        @Override public QuadEmitter colorIndex(int index) { return this; } // no tints in the stand-in
        @Override public QuadEmitter cullFace(class_2350 face) { cullFace = face; return this; }
        @Override public QuadEmitter nominalFace(class_2350 face) { nominalFace = face; return this; }

        /** Light and shade come from the cull face, else the nominal face; the normal from the quad's corners. */
        @Override
        public QuadEmitter emit() {
            // Lighting here is always flat; the game smooth-lights quads with ambient occlusion
            // when that option is on.
            if (!cull || cullFace == null || drawSide(view, pos, cullFace)) {
                class_2350 lightFace = cullFace != null ? cullFace : nominalFace;
                int light = class_761.method_23794(view, lightFace != null ? pos.offset(lightFace) : pos);
                float shade = lightFace != null ? view.method_24852(lightFace, true) : 1f;
                n.set(p[3] - p[0], p[4] - p[1], p[5] - p[2]).cross(p[6] - p[0], p[7] - p[1], p[8] - p[2]);
                if (n.lengthSquared() < 1e-12f && lightFace != null)
                    n.set(lightFace.method_10148(), lightFace.method_10164(), lightFace.method_10165());
                entry.method_56820(n.x, n.y, n.z, n);
                for (int i = 0; i < 4; i++) {
                    entry.method_23761().transformPosition(p[i * 3], p[i * 3 + 1], p[i * 3 + 2], v);
                    int c = color[i];
                    int shaded = c & 0xFF000000 | Math.round((c >> 16 & 0xFF) * shade) << 16
                            | Math.round((c >> 8 & 0xFF) * shade) << 8 | Math.round((c & 0xFF) * shade);
                    consumer.method_23919(v.x, v.y, v.z, shaded, uv[i * 2], uv[i * 2 + 1], overlay, light, n.x, n.y, n.z);
                }
            }
            Arrays.fill(color, -1);
            cullFace = nominalFace = null;
            return this;
        }
    }
}
