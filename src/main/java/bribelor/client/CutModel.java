package bribelor.client;

import bribelor.CutData;
import bribelor.BribelorMod;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.blockview.v2.FabricBlockView;
import net.fabricmc.fabric.api.renderer.v1.model.ForwardingBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

import org.jspecify.annotations.Nullable;

/**
 * Wraps a block model: positions carrying cut data are meshed by
 * {@link CutMesher}, all others are delegated to the wrapped model.
 */
public final class CutModel extends ForwardingBakedModel {
    public CutModel(class_1087 wrapped) {
        this.wrapped = wrapped;
    }

    private static @Nullable CutData data(class_1920 level, class_2338 pos) {
        // Only CutData render data marks a cut position; anything else goes to the wrapped model.
        return ((FabricBlockView) level).getBlockEntityRenderData(pos) instanceof CutData d ? d : null;
    }

    /** False: quads are emitted through the render context. */
    @Override
    public boolean isVanillaAdapter() {
        return false;
    }

    @Override
    public void emitBlockQuads(class_1920 level, class_2680 state, class_2338 pos, Supplier<class_5819> randomSupplier, RenderContext context) {
        CutData d = data(level, pos);
        CutMesher m = CutMesher.get();
        // A call made while this thread is already meshing goes to the wrapped model instead of
        // recursing.
        if (d != null && !m.busy) {
            m.busy = true;
            try {
                // On failure the wrapped model is not used as a fallback.
                m.emit(context.getEmitter(), level, pos, d, randomSupplier.get());
            } catch (RuntimeException e) {
                // never let one bad block abort the whole section mesh
                BribelorMod.LOG.warn("Bribelor: cannot mesh the cut log at {}: {}", pos, e.toString());
            } finally {
                // Cleared even on failure, or later cut blocks on this thread would fall back to
                // the wrapped model.
                m.busy = false;
            }
        } else {
            super.emitBlockQuads(level, state, pos, randomSupplier, context);
        }
    }

}
