/*
 * Follows a falling tree on the client. After a chop command fells the oak, the first test checks
 * that ClientTree mirrors the server's body and eases its angle between ticks. It also checks leaf
 * shedding during the fall, the burst at impact, the cells marked as in the ground, and the
 * particles of the break-up. The second test sends Shape payloads directly: a shape for an
 * unloaded entity id waits, a later one replaces it, and it is applied once when the entity loads.
 * It also checks that events for a tree without a ClientTree are dropped.
 */
package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.Body;
import bribelor.BribelorMod;
import bribelor.FallingTree;
import bribelor.net.TreePayloads;

import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

import standin.Connection;
import standin.Game;

/** A falling tree on the client — its shape, eased angle, light, shed leaves and its events. */
class ClientTreeTest {

    /** The client's leaf and log particles since the last call. */
    static int[] particles(Game g) {
        // n[0] counts leaf particles and n[1] log particles, matched by the effect's text.
        int[] n = new int[2];
        for (var p : g.client.world().particles) {
            if (p.effect().toString().contains("oak_leaves")) n[0]++;
            if (p.effect().toString().contains("oak_log")) n[1]++;
        }
        // Clearing after counting makes each call report only what arrived since the previous
        // call.
        g.client.takeParticles();
        return n;
    }

    @Test
    void aFallingTreeEasesShedsLeavesAndBreaksUp() {
        Game g = Fresh.game();
        g.server.execute(g.player, "/treechop chop 0 64 0 135 20"); // falls north-west, away from the player
        Fresh.tick(g, 1);
        FallingTree t = null;
        for (class_1297 e : g.client.world().entities()) if (e instanceof FallingTree f) t = f;
        ClientTree ct = ClientTree.of(t);
        // The felled oak has 71 cells, and worldSky holds one byte per cell.
        assertEquals(71, t.body().size());
        assertEquals(71, ct.worldSky.length);
        assertEquals(ct.prevAngle, ct.angle); // no jump on the first tick
        particles(g);
        // leaves shed each tick once past 0.15 rad, then the impact sheds 20 + 2 per leaf block at once
        int ticks = 0, shed = 0, n;
        // Stops at the first tick that brings 100 or more leaf particles at once, the impact
        // burst, or after 60 ticks.
        while ((n = particles(g)[0]) < 100 && ticks++ < 60) {
            if (ct.angle > 0.15f) shed += n;
            else assertEquals(0, n);
            float before = ct.angle;
            Fresh.tick(g, 1);
            assertEquals(before, ct.prevAngle);
            assertEquals(t.angle(), ct.angle);
            // The eased angle at partial 0.5 is the midpoint: a previous angle of 0.2 and a
            // current one of 0.3 give 0.25.
            assertEquals((before + ct.angle) / 2, ct.angle(0.5f), 1e-6);
        }
        // 71 cells less 5 logs leaves 66 leaf blocks, so the impact alone gives 20 + 132 = 152;
        // the bound allows up to 5 more from the same tick.
        assertTrue(shed > 20 && n >= 152 && n <= 157, shed + " " + n);
        int sky0 = 0;
        for (byte b : ct.worldSky) if (b == 0) sky0++;
        // A worldSky byte of 0 marks a cell in the ground, and the fallen tree must have more than
        // one.
        assertTrue(sky0 > 1); // cells in the ground
        // the break-up: 10 + 1 per leaf block, and 6 splinters from each of the 5 logs
        while (!t.isRemoved() && ticks++ < 120) {
            particles(g);
            Fresh.tick(g, 1);
        }
        int[] last = particles(g);
        // The break-up gives 10 + 66 = 76 leaf particles and 5 × 6 = 30 log splinters.
        assertEquals(76, last[0]);
        assertEquals(30, last[1]);
    }

    /**
     * One log at the origin with cells - 1 leaves stacked above it.
     */
    static Body body(int cells) {
        var b = new Body.Builder();
        b.add(0, 0, 0, class_2246.field_10431.method_9564(), null);
        for (int i = 1; i < cells; i++) b.add(0, i, 0, class_2246.OAK_LEAVES.method_9564(), null);
        return b.build();
    }

    static void send(int id, int x, int cells) {
        Connection.client.sendToClient(new TreePayloads.Shape(id, new class_2338(x, 64, 0), x + 0.5, 64, 0.5, 1, 0, body(cells)));
        Connection.client.deliverToClient();
    }

    static FallingTree load(Game g, int id) {
        // Creates the entity under a chosen id and adds it to the client world, as if it had
        // arrived from the server.
        FallingTree t = BribelorMod.FALLING_TREE.create(g.client.world());
        t.setId(id);
        g.client.world().method_8649(t);
        return t;
    }

    @Test
    void shapesAreParkedUntilTheirTreeLoadsAndAppliedOnce() {
        Game g = Fresh.game();
        send(900, 5, 2);
        send(900, 6, 3); // a later shape replaces the parked one
        FallingTree t = load(g, 900);
        assertEquals(new class_2338(6, 64, 0), t.origin());
        assertEquals(3, ClientTree.of(t).worldSky.length);
        send(900, 7, 4); // a loaded tree takes it at once
        assertEquals(new class_2338(7, 64, 0), t.origin());
        assertEquals(4, ClientTree.of(t).worldSky.length);
        // Removing the entity drops its ClientTree, and a new one with the same id gets no body,
        // since the parked shape was used once.
        g.client.world().removeEntity(900);
        FallingTree again = load(g, 900);
        assertNull(again.body());
        assertNull(ClientTree.of(again));
        // an event for a tree with no ClientTree is dropped; for one with it, the break-up sheds and splinters
        particles(g);
        // Tree 900 has no ClientTree now, so this break-up produces no particles.
        Connection.client.sendToClient(new TreePayloads.Event(900, TreePayloads.Event.BREAK_UP, 1));
        Connection.client.deliverToClient();
        int[] none = particles(g);
        assertEquals(0, none[0] + none[1]);
        load(g, 901);
        send(901, 0, 3);
        Connection.client.sendToClient(new TreePayloads.Event(901, TreePayloads.Event.BREAK_UP, 1));
        Connection.client.deliverToClient();
        int[] n = particles(g);
        // A body of 3 holds one log and two leaves: 10 + 2 = 12 leaf particles and 6 splinters
        // from the one log.
        assertEquals(12, n[0]);
        assertEquals(6, n[1]);
    }
}
