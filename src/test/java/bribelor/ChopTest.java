/*
 * Drives /treechop chop on the example oak and checks what each blow leaves behind: a notch on the
 * log's entity, a chop sound, block particles, chip packets to the nearby player only, axe wear,
 * exhaustion and a use stat. The second test lowers the static BribelorConfig.hingeStrength so the
 * tree stays up. It then sets the strength just above the measured hinge fraction to make the tree
 * fall, and restores the old value afterwards.
 */
package bribelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3468;

import org.junit.jupiter.api.Test;

import standin.Connection;
import standin.Items;

/** /treechop chop strikes the trunk blow by blow; a hinge under hingeStrength fells the tree. */
class ChopTest {

    @Test
    void eachBlowNotchesTheLogSendsChipsNearAndWearsTheAxe() {
        var p = new Play();
        var w = p.game.server.world();
        var watch = new Watch(w);
        var steve = p.game.player;
        // Alex stands at x 70, and the test expects no chip packet to reach him there.
        var far = p.game.server.addPlayer("Alex", 70, 64, 0, Connection::open);
        // The command returns the number of blows struck: 3 here, at angle 0.
        assertEquals(3, p.run("/treechop chop 0 64 0 0 3"));
        assertEquals("chopped 3 blows at 0, 64, 0", p.last());
        var be = CutLogBlock.entity(w, new class_2338(0, 64, 0));
        assertEquals(3, be.notches().get(0).strikes());
        // info returns the oak's 5 logs, and its text gives the log's remaining fraction as a
        // whole percent.
        assertEquals(5, p.run("/treechop info 0 64 0"));
        assertTrue(p.last().contains(String.format(Locale.ROOT, "(cut Block{minecraft:oak_log}[axis=y], 3 cuts, 1 notches, %.0f%% left)",
                be.fraction() * 100)), p.last());

        assertEquals(3, watch.count("bribelor:chop"));
        assertEquals(Collections.nCopies(3, "6 minecraft:block Block{minecraft:oak_log}[axis=y]"), watch.particles);
        var near = (Connection) steve.connection;
        near.deliverToClient();
        ((Connection) far.connection).deliverToClient();
        assertEquals(3, near.log.stream().filter(s -> s.matches("S2C bribelor:chips, \\d+ bytes")).count(), near.log.toString());
        assertEquals(List.of(), ((Connection) far.connection).log);
        // Three blows cost three points of axe damage, 0.025 exhaustion each (0.075 in all) and
        // three uses of the iron axe.
        assertEquals(3, steve.method_6047().getDamage());
        assertEquals(0.075f, steve.getExhaustion(), 1e-6);
        assertEquals(3, steve.getStat(class_3468.field_15372.method_14956(Items.IRON_AXE)));

        // a branch is no trunk, and blows out of range: nothing is struck
        w.method_8652(new class_2338(1, 67, 0), be.original(), 3);
        assertEquals(0, p.run("/treechop chop 1 67 0 0 3"));
        assertEquals("chopped 0 blows at 1, 67, 0", p.last());
        // A request for 65 blows is refused as a whole: run returns 0 and the chop count stays at
        // 3.
        assertEquals(0, p.run("/treechop chop 0 64 0 0 65"));
        assertEquals(3, watch.count("bribelor:chop"));
    }

    @Test
    void theTreeFallsOnlyWhenTheHingeHoldsLessThanHingeStrength() {
        var p = new Play();
        var w = p.game.server.world();
        float was = BribelorConfig.hingeStrength;
        try {
            BribelorConfig.hingeStrength = 0.1f;
            // With hingeStrength at 0.1, four blows leave a hinge fraction of at least 0.1, so
            // nothing falls yet.
            p.run("/treechop chop 0 64 0 0 4");
            double f = hinge(w);
            assertTrue(f >= 0.1 && f < 0.6, "hinge " + f);
            assertNull(Watch.falling(w));
            // a low blow from behind leaves the weakest slice as it was: a strength equal to it holds the tree
            BribelorConfig.hingeStrength = (float) f;
            assertEquals(1, p.run("/treechop chop 0 64 0 180 1 0"));
            // Exact equality shows the blow left the hinge untouched. A strength equal to the
            // hinge keeps the tree up, so falling needs a hinge strictly below hingeStrength.
            assertEquals(f, hinge(w));
            assertNull(Watch.falling(w));
            // Adding 1/256 (about 0.0039) lifts the strength just past the unchanged hinge, and
            // the same blow now fells the tree.
            BribelorConfig.hingeStrength = (float) f + 1 / 256f;
            assertEquals(1, p.run("/treechop chop 0 64 0 180 1 0"));
            assertNotNull(Watch.falling(w));
        } finally {
            // The config field is static and outlives this test, so the old value is restored even
            // when an assertion fails.
            BribelorConfig.hingeStrength = was;
        }
    }

    /**
     * Finds the tree at the butt and returns the fraction of the hinge that Chopping computes for
     * the tree's section at y 64.
     */
    private static double hinge(class_3218 w) {
        var tree = Trees.find(w, new class_2338(0, 64, 0));
        return Chopping.hinge(w, tree, Chopping.section(w, tree, 64)).fraction;
    }
}
