/*
 * Sets up the state the client keeps during play, a swing in progress, five live chips and a tree
 * shape sent under id 902, then disconnects and checks that all of it is gone. The last step
 * spawns a falling tree with the same id into a new client world: its null body shows that the
 * shape sent before the disconnect was not kept to be picked up again.
 */
package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import bribelor.BribelorMod;
import bribelor.FallingTree;

import net.minecraft.class_638;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Leaving the server drops parked shapes, chips and swings. */
class DisconnectTest {

    @Test
    void leavingClearsWhatTheClientKept() {
        Game g = Fresh.game();
        var me = g.client.player();
        g.client.aim(0, 64, 0);
        g.client.setAttack(true);
        Fresh.tick(g, 1);
        g.client.setAttack(false);
        ChipsTest.burst(5);
        ClientTreeTest.send(902, 0, 2);
        assertEquals(1 / 16f, ChopClient.progress(me, 0));
        assertEquals(5, Chips.LIVE.size());

        g.client.disconnect();
        // -1 is what progress reports once no swing is held for the player.
        assertEquals(-1, ChopClient.progress(me, 0));
        assertEquals(0, Chips.LIVE.size());
        class_638 next = new class_638(0);
        FallingTree t = BribelorMod.FALLING_TREE.create(next);
        t.setId(902);
        next.method_8649(t);
        assertNull(t.body());
    }
}
