/*
 * Sets up the client side: it wraps the baked models of the cut_log block id in CutModel,
 * registers the falling-tree renderer, and routes chop and tree network payloads to ChopClient,
 * Chips and ClientTree. Tree shapes can arrive before their entity exists, so they are parked in
 * PENDING and applied when the entity loads; this lets shape and entity arrive in either order.
 * Per-tick work runs through END_CLIENT_TICK and through a ClientHooks instance installed into
 * BribelorMod. Chip quads are drawn after entities each frame. Disconnect clears the parked
 * shapes, chips and chop state.
 */
package bribelor.client;

import bribelor.BribelorMod;
import bribelor.FallingTree;
import bribelor.net.ChopPayloads;
import bribelor.net.TreePayloads;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.class_1059;
import net.minecraft.class_1091;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_429;
import net.minecraft.class_4587;

public class BribelorClient implements ClientModInitializer {

    private static final class_2960 CUT_LOG_ID = BribelorMod.id("cut_log");
    /**
     * Render layer over class_1059.field_5275, used only for the chip quads emitted in the
     * AFTER_ENTITIES callback.
     */
    private static final class_1921 CHIPS = class_1921.method_23576(class_1059.field_5275);

    // Shapes that arrived before their tree entity was loaded on the client.
    private static final Map<Integer, TreePayloads.Shape> PENDING = new HashMap<>();

    /**
     * Pushes one shape payload into both the entity and its ClientTree state, packing px/py/pz
     * into a single vector on the way.
     */
    private static void applyShape(FallingTree t, TreePayloads.Shape p) {
        t.clientSetup(p.body(), p.origin(), new class_243(p.px(), p.py(), p.pz()), p.fx(), p.fz());
        ClientTree.get(t).setBody(t, p.body());
    }

    @Override
    public void onInitializeClient() {
        ModelLoadingPlugin.register(ctx -> ctx.modifyModelAfterBake()
                .register(ModelModifier.WRAP_PHASE, (model, c) -> {
                    // topLevelId can be null, and such models pass through unchanged. Only the
                    // cut_log id whose second component is not "inventory" gets wrapped, so the
                    // inventory model stays the baked original.
                    class_1091 id = c.topLevelId();
                    return id != null
                            && id.comp_2875().equals(CUT_LOG_ID) && !"inventory".equals(id.comp_2876())
                            ? new CutModel(model) : model;
                }));
        AttackBlockCallback.EVENT.register(ChopClient::attackBlock);
        EntityRendererRegistry.register(BribelorMod.FALLING_TREE, TreeRenderer::new);
        ClientPlayNetworking.registerGlobalReceiver(ChopPayloads.Chips.TYPE, (p, ctx) -> Chips.add(p));
        ClientPlayNetworking.registerGlobalReceiver(ChopPayloads.SwingSeen.TYPE, (p, ctx) -> ChopClient.seen(p));

        ClientPlayNetworking.registerGlobalReceiver(TreePayloads.Shape.TYPE, (p, ctx) -> {
            // With no client world the lookup is skipped and the shape is parked. A later shape
            // for the same id replaces the parked one, so only the newest shape is applied on
            // load.
            var entity = ctx.client().field_1687 == null ? null : ctx.client().field_1687.method_8469(p.id());
            if (entity instanceof FallingTree t) applyShape(t, p);
            else PENDING.put(p.id(), p);
        });
        ClientEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (entity instanceof FallingTree t) {
                // remove both fetches and discards the parked shape, so each parked shape is
                // applied at most once.
                var s = PENDING.remove(t.method_5628());
                if (s != null) applyShape(t, s);
            }
        });
        // Events are not parked like shapes: an event for an entity that is not loaded, or that
        // has no ClientTree state, is dropped.
        ClientPlayNetworking.registerGlobalReceiver(TreePayloads.Event.TYPE, (p, ctx) -> {
            var entity = ctx.client().field_1687 == null ? null : ctx.client().field_1687.method_8469(p.id());
            if (entity instanceof FallingTree t) {
                ClientTree tc = ClientTree.of(t);
                if (tc != null) tc.event(t, p);
            }
        });

        // Code that holds BribelorMod.CLIENT_HOOKS can tick a tree's ClientTree state through
        // this; trees without that state are skipped.
        BribelorMod.CLIENT_HOOKS = new BribelorMod.ClientHooks() {
            @Override public void clientTick(FallingTree tree) {
                ClientTree c = ClientTree.of(tree);
                if (c != null) c.tick(tree);
            }
        };

        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            ChopClient.tick(mc);
            // ChopClient ticks on every client tick, but while method_1493 reports true, chips and
            // shake are frozen.
            if (mc.method_1493()) return;
            Chips.tick();
            Shake.tick();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> {
            // Dropping parked shapes stops ids from the old session from being applied to entities
            // that reuse those ids after reconnecting.
            PENDING.clear();
            Chips.clear();
            ChopClient.reset();
        });

        ScreenEvents.AFTER_INIT.register((mc, screen, w, h) -> {
            // Only screens of type class_429 get the button; addToOptionsGrid keeps repeated
            // AFTER_INIT calls from adding it twice.
            if (screen instanceof class_429) {
                BribelorOptionsScreen.addToOptionsGrid(screen, new BribelorOptionsScreen.ModOptionsButton(
                        class_2561.method_43471("bribelor.options.button"),
                        b -> mc.method_1507(new BribelorOptionsScreen(screen))));
            }
        });

        WorldRenderEvents.AFTER_ENTITIES.register(ctx -> {
            // Skips the frame when there are no live chips or no consumer provider. A null matrix
            // stack falls back to a fresh stack so emission still runs.
            if (Chips.LIVE.isEmpty() || ctx.consumers() == null) return;
            class_310 mc = class_310.method_1551();
            class_243 cam = ctx.camera().method_19326();
            float pt = mc.method_60646().method_60637(false);
            class_4587 ps = ctx.matrixStack() != null ? ctx.matrixStack() : new class_4587();
            Chips.emit(ps.method_23760(), ctx.consumers().getBuffer(CHIPS), cam, pt);
        });
    }
}
