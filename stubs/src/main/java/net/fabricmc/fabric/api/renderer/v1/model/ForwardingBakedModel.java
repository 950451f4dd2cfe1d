// Stand-in for Fabric API's ForwardingBakedModel (renderer API): a model that hands every call to the model it wraps.
package net.fabricmc.fabric.api.renderer.v1.model;

import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;

/**
 * Forwards only these four methods; Fabric's ForwardingBakedModel also hands item quads, ambient
 * occlusion, transforms and overrides to the wrapped model.
 */
public abstract class ForwardingBakedModel implements class_1087 {
    protected class_1087 wrapped;

    @Override
    public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) { return wrapped.method_4707(state, face, random); }

    @Override
    public class_1058 method_4711() { return wrapped.method_4711(); }

    @Override
    public boolean isVanillaAdapter() { return wrapped.isVanillaAdapter(); }

    @Override
    public void emitBlockQuads(class_1920 view, class_2680 state, class_2338 pos, Supplier<class_5819> randomSupplier,
                               RenderContext context) {
        wrapped.emitBlockQuads(view, state, pos, randomSupplier, context);
    }
}
