package bribelor.client;

import static bribelor.client.Fresh.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.BribelorConfig;
import bribelor.BribelorMod;
import bribelor.net.ChopPayloads;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Connection;
import standin.Game;
import standin.Items;
import standin.Pig;

/** Chopping by clicking — the attack callback, the swing's timeline, the bite at the beat or a miss. */
class ClickChopTest {
    static final String SWING = "C2S bribelor:swing, 8 bytes";

    @AfterEach
    void leave() { ChopClient.reset(); }

    /**
     * Read from the server world, so it shows the server's result of a Hit rather than a client
     * guess.
     */
    static class_2248 trunk(Game g) { return g.server.world().method_8320(new class_2338(0, 64, 0)).method_26204(); }

    static void attack(Game g, int x, int y, int z, boolean down) {
        g.client.aim(x, y, z);
        g.client.setAttack(down);
    }

    @Test
    void anAxeClickOnATrunkSwingsAndBitesAtTheBeat() {
        Game g = Fresh.game();
        attack(g, 0, 64, 0, true);
        // tick returns the packets logged during the ticks it ran.
        assertEquals(List.of(SWING), tick(g, 1));
        assertEquals(null, g.player.field_13974.getMiningPos()); // the click was consumed
        tick(g, 4);
        assertEquals(List.of(), g.client.takeSounds());
        tick(g, 1);
        List<String> swish = g.client.takeSounds();
        assertTrue(swish.size() == 1 && swish.get(0).startsWith("bribelor:swish players at (2.50, 65.62, 3.50) volume 0.35"), swish.toString());
        assertEquals(List.of(), tick(g, 1));
        // On tick 7 the trunk is still the plain log, because the bite only lands with the Hit.
        assertEquals(class_2246.field_10431, trunk(g));
        assertEquals(List.of("C2S bribelor:hit, 32 bytes"), tick(g, 1));
        List<String> chop = g.client.takeSounds();
        assertTrue(chop.size() == 1 && chop.get(0).startsWith("bribelor:chop players at (0.83, 64.69, 1.00) volume 1.00"), chop.toString());
        // The server swaps in the cut log within the same tick the Hit is sent.
        assertEquals(BribelorMod.CUT_LOG, trunk(g));
        // held: the next swing starts as this one ends, at tick 16
        List<String> chips = tick(g, 7);
        // Ticks 9 to 15 bring only the server's chips for the bite.
        assertTrue(chips.size() == 1 && chips.get(0).startsWith("S2C bribelor:chips"), chips.toString());
        assertEquals(List.of(SWING), tick(g, 1));
    }

    @Test
    void lookingAwayMissesAndPuttingTheAxeAwayEndsTheSwing() {
        Game g = Fresh.game();
        attack(g, 0, 64, 0, true);
        tick(g, 1);
        attack(g, 4, 63, 8, false);
        // hit stays true before the beat even though the aim has already moved off the tree.
        assertTrue(ChopClient.hit(g.client.player())); // no miss shown before the beat
        // Ticks 2 to 8 send no Hit, since at the beat the aim is at 4 63 8.
        assertEquals(List.of(), tick(g, 7));
        assertFalse(ChopClient.hit(g.client.player()));
        assertEquals(1, g.client.takeSounds().size()); // the swish only
        assertEquals(class_2246.field_10431, trunk(g));

        // Eight more ticks finish the 16-tick missed swing, so the next click starts a fresh one.
        tick(g, 8);
        attack(g, 0, 64, 0, true);
        assertEquals(List.of(SWING), tick(g, 1));
        g.client.setAttack(false);
        g.client.hand(new class_1799(Items.STICK));
        // Holding a stick ends the swing on the next tick: progress reads -1, and no Hit or sounds
        // follow.
        tick(g, 1);
        assertEquals(-1, ChopClient.progress(g.client.player(), 0));
        assertEquals(List.of(), tick(g, 8));
        assertEquals(List.of(), g.client.takeSounds());
    }

    /** Attack pressed at the block for one tick: "swing", else where vanilla mining started, or "none". */
    static String click(Game g, int x, int y, int z) {
        // Presses for one tick, then releases and ticks once more, so the next call starts from a
        // released key; a sent Swing outranks any mining position.
        attack(g, x, y, z, true);
        List<String> sent = tick(g, 1);
        class_2338 mining = g.player.field_13974.getMiningPos();
        g.client.setAttack(false);
        tick(g, 1);
        return sent.contains(SWING) ? "swing" : mining == null ? "none" : mining.method_23854();
    }

    @Test
    void theCallbackLeavesClicksToVanillaUnlessItIsAnAxeOnATree() {
        Game g = Fresh.game();
        boolean sneakMines = BribelorConfig.sneakMines;
        try {
            assertEquals("1, 63, 2", click(g, 1, 63, 2)); // no tree
            g.client.hand(new class_1799(Items.STICK));
            // With a stick in hand, the callback lets the click through and vanilla starts mining
            // the trunk.
            assertEquals("0, 64, 0", click(g, 0, 64, 0));
            g.client.hand(new class_1799(Items.IRON_AXE));
            g.client.sneak(true);
            // Sneaking with an axe also mines, under the sneakMines value loaded from the config.
            assertEquals("0, 64, 0", click(g, 0, 64, 0));
            BribelorConfig.enabled = false;
            BribelorConfig.sneakMines = false;
            // With the mod disabled, even turning sneakMines off leaves the click to vanilla.
            assertEquals("0, 64, 0", click(g, 0, 64, 0));
            BribelorConfig.enabled = true;
            g.player.setGameMode(class_1934.SPECTATOR);
            // In spectator mode neither a swing nor mining starts.
            assertEquals("none", click(g, 0, 64, 0));
            g.player.setGameMode(class_1934.SURVIVAL);
            // held with a screen open: neither the callback nor the held key starts a swing
            g.client.openOptions();
            attack(g, 0, 64, 0, true);
            assertEquals(List.of(), tick(g, 2));
            g.client.close();
            g.client.setAttack(false);
            assertEquals("swing", click(g, 0, 64, 0)); // sneaking, but sneakMines is off
        } finally {
            BribelorConfig.enabled = true;
            BribelorConfig.sneakMines = sneakMines;
        }
    }

    @Test
    void theSwingTimeline() {
        Game g = Fresh.game();
        var me = g.client.player();
        class_1297 pig = null;
        for (class_1297 e : g.client.world().entities()) if (e instanceof Pig) pig = e;
        try {
            assertEquals(-1, ChopClient.progress(me, 0.5f));
            assertTrue(ChopClient.hit(me)); // no swing shows a bite
            attack(g, 0, 64, 0, true);
            tick(g, 4);
            g.client.setAttack(false);
            // Progress is the ticks run plus the partial tick, over 16: four ticks at 0.5 give
            // 4.5/16.
            assertEquals(4.5f / 16, ChopClient.progress(me, 0.5f));
            tick(g, 11);
            // After 15 ticks with a partial of 0, progress is 15/16.
            assertEquals(15f / 16, ChopClient.progress(me, 0));
            assertEquals(-1, ChopClient.progress(me, 1)); // the frame that reaches 1 reads as idle
            tick(g, 1);
            assertEquals(-1, ChopClient.progress(me, 0));
            // a peer's swing lasts its own cycle; the echo of our own is ignored
            Connection.client.sendToClient(new ChopPayloads.SwingSeen(pig.method_5628(), 10));
            // The echo of our own swing carries the local player's id, so it is dropped.
            Connection.client.sendToClient(new ChopPayloads.SwingSeen(me.method_5628(), 10));
            tick(g, 1);
            // The peer's cycle is 10 ticks, so one tick in its progress is 1/10; nine more ticks
            // end it.
            assertEquals(0.1f, ChopClient.progress(pig, 0));
            assertEquals(-1, ChopClient.progress(me, 0));
            tick(g, 9);
            assertEquals(-1, ChopClient.progress(pig, 0));
            // a debug pose pins every player's swing and miss flag, not other entities'
            BribelorMod.debugPose = 0.4f;
            BribelorMod.debugMiss = true;
            assertEquals(0.4f, ChopClient.progress(me, 0));
            assertEquals(-1, ChopClient.progress(pig, 0));
            assertFalse(ChopClient.hit(me));
        } finally {
            // The debug fields are static, so they go back to their idle values for later tests.
            BribelorMod.debugPose = -1;
            BribelorMod.debugMiss = false;
        }
    }
}
