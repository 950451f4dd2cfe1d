package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.BribelorMod;
import bribelor.net.ChopPayloads;
import bribelor.net.TreePayloads;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

import standin.Game;

/** BribelorClient's registrations reach the stand-in client (its hooks are driven by the other tests). */
class ClientStartTest {

    @Test
    void everyClientRegistrationIsInPlace() {
        Game g = Fresh.game();
        var mc = g.client.mc;
        // the model plugin wraps the cut log's block models, not its item model nor other blocks
        assertInstanceOf(CutModel.class, mc.method_1541().method_3349(BribelorMod.CUT_LOG.method_9564()));
        // The cut log's item model must stay unwrapped, just like a plain log's block model.
        assertFalse(mc.method_1541().getItemModel(BribelorMod.CUT_LOG) instanceof CutModel);
        assertFalse(mc.method_1541().method_3349(class_2246.field_10431.method_9564()) instanceof CutModel);
        assertInstanceOf(TreeRenderer.class, mc.method_1561().method_3953(BribelorMod.FALLING_TREE.create(g.client.world())));
        assertTrue(WorldRenderEvents.AFTER_ENTITIES.size() > 0);
        // Field_5814 is the result expected when the callback is invoked directly for the trunk at
        // 0 64 0.
        assertEquals(class_1269.field_5814, AttackBlockCallback.EVENT.invoker().interact(g.client.player(), g.client.world(),
                class_1268.field_5808, new class_2338(0, 64, 0), class_2350.field_11036));
        // Calling the callback directly starts a swing in ChopClient's static state, so that state
        // is reset before anything else runs.
        ChopClient.reset();
        // Only the four client-bound types need receivers; Swing and Hit are handled on the
        // server.
        for (class_8710.class_9154<?> type : List.<class_8710.class_9154<?>>of(ChopPayloads.Chips.TYPE,
                ChopPayloads.SwingSeen.TYPE, TreePayloads.Shape.TYPE, TreePayloads.Event.TYPE))
            assertNotNull(ClientPlayNetworking.receiver(type));
    }
}
