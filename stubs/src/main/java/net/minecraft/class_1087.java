// Stand-in for Minecraft's BakedModel (client.render.model.BakedModel), with the two methods Fabric's renderer API adds to it.
package net.minecraft;

import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;

public interface class_1087 {
    /** The quads on the face (culled with that neighbour), or with face null the quads never culled. */
    List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random);

    class_1058 method_4711();

    /** True when the model's quads are all in method_4707, so the vanilla model renderer can draw it. */
    default boolean isVanillaAdapter() { return true; }

    /** Emits the model's quads through the context's emitter, each face's quads with that face to cull by. */
    default void emitBlockQuads(class_1920 view, class_2680 state, class_2338 pos, Supplier<class_5819> randomSupplier,
                                RenderContext context) {
        QuadEmitter out = context.getEmitter();
        for (int f = 0; f <= 6; f++) {
            class_2350 face = f < 6 ? class_2350.values()[f] : null;
            for (class_777 q : method_4707(state, face, randomSupplier.get())) {
                int[] data = q.method_3357();
                for (int i = 0; i < 4; i++) {
                    int o = i * class_777.STRIDE;
                    out.pos(i, Float.intBitsToFloat(data[o]), Float.intBitsToFloat(data[o + 1]), Float.intBitsToFloat(data[o + 2]));
                    out.color(i, data[o + 3]);
                    out.uv(i, Float.intBitsToFloat(data[o + 4]), Float.intBitsToFloat(data[o + 5]));
                }
                // Every quad goes out untinted here, while Fabric's fallback copies each baked
                // quad's own tint index.
                out.colorIndex(-1);
                out.cullFace(face);
                out.nominalFace(q.method_3358());
                out.emit();
            }
        }
    }
}
