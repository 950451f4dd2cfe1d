/*
 * Fells the example oak with at most 12 blows and follows the FallingTree entity to its end. The
 * logs and leaves above the hinge leave the world and ride in one Body, the tree lands near 90
 * degrees, and crack, crash and wood-break sounds each come once, in that order. The tests also
 * check what the fall breaks and drops, that the hinge log's voxels split exactly between stump
 * and body, and that creative mode, game rule field_19392 and BribelorConfig.treeDamage each stop
 * drops or entity damage.
 */
package bribelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

import standin.Connection;
import standin.Pig;

/** The tree above a weak hinge falls as one body, cracks, turns over its fulcrum, crushes, strikes, lands, breaks up. */
class FallTest {
    static final class_2338 BUTT = new class_2338(0, 64, 0);

    /** Chops the oak at 0 64 0 until it falls; the falling tree. */
    static FallingTree fell(Play p) {
        // The tree must fall before all 12 blows are used, so run returns fewer than 12.
        // Watch.falling then gives the entity.
        assertTrue(p.run("/treechop chop 0 64 0 0 12") < 12, p.last());
        return Watch.falling(p.game.server.world());
    }

    @Test
    void aFelledTreeFallsCrushesStrikesLandsAndBreaksUp() {
        var p = new Play();
        var w = p.game.server.world();
        var watch = new Watch(w);
        var pig = pig(w);
        w.method_8652(new class_2338(-1, 64, 3), class_2246.SHORT_GRASS.method_9564(), 3);
        w.method_8652(new class_2338(0, 64, 3), class_2246.GLASS.method_9564(), 3);
        var leaves = Trees.find(w, BUTT).leaves;
        FallingTree t = fell(p);
        assertEquals(1, w.entities().stream().filter(e -> e instanceof FallingTree).count());
        // The body holds the four logs above y 64 plus the hinge column's upper part, which makes
        // 5, and the 66 leaves.
        assertEquals(5 + 66, t.body().size());
        for (int y = 65; y < 69; y++) assertTrue(w.method_8320(new class_2338(0, y, 0)).method_26215());
        assertTrue(leaves.stream().allMatch(l -> w.method_8320(l).method_26215()));
        assertEquals(1, CutLogBlock.entity(w, BUTT).notches().size());
        int logs = 0;
        // Only log voxels with at least a quarter left are counted, since those are the ones
        // expected to drop oak logs.
        for (int i = 0; i < t.body().size(); i++) if (t.body().kind[i] == Body.LOG && t.body().fill[i] >= 0.25f) logs++;

        // The whole fall gets up to 300 ticks, after which the entity must be gone on both the
        // server and the client.
        Watch.until(p, t::isRemoved, 300);
        assertTrue(t.isRemoved() && Watch.falling(p.game.client.world()) == null);
        assertEquals(FallingTree.LANDED, t.phase());
        assertEquals(90, Math.toDegrees(t.angle()), 5);
        // Theta1, read from the saved NBT, must lie above 0 and below 84 degrees, about 1.466
        // radians.
        float closed = t.writeNbt(new class_2487()).method_10583("Theta1");
        assertTrue(closed > 0 && closed < Math.toRadians(84), "notch closed at " + closed);
        // crack, rush, crash, break-up: each once and in that order, and the events to the client
        var once = List.of("bribelor:crack", "bribelor:crash", "minecraft:block.wood.break");
        assertEquals(once, watch.sounds.stream().filter(once::contains).toList());
        assertTrue(watch.sounds.contains("bribelor:rush"));
        assertTrue(watch.particles.contains("14 minecraft:block Block{minecraft:oak_log}[axis=y]"));
        assertTrue(watch.particles.contains("10 minecraft:block Block{minecraft:grass_block}"));
        // The felling player receives exactly three tree_event packets, each a single-digit number
        // of bytes.
        assertEquals(3, ((Connection) p.game.player.connection).log.stream().filter(s -> s.matches("S2C bribelor:tree_event, \\d bytes")).count());
        // the plant under leaves broke without drops, the glass under a log with; the pig was struck
        assertTrue(w.method_8320(new class_2338(-1, 64, 3)).method_26215() && w.method_8320(new class_2338(0, 64, 3)).method_26215());
        assertTrue(pig.getHealth() < pig.getMaxHealth());
        // drops in merged piles: every leaf, the logs with a quarter left, the glass
        assertEquals(66, Watch.dropped(w, class_2246.OAK_LEAVES));
        assertEquals(logs, Watch.dropped(w, class_2246.field_10431));
        assertEquals(1, Watch.dropped(w, class_2246.GLASS));
        assertEquals(0, Watch.dropped(w, class_2246.SHORT_GRASS));
        // Fewer item entities than half of the 71 body entries means at most 35.
        assertTrue(Watch.items(w).size() < t.body().size() / 2, Watch.items(w).toString());
    }

    @Test
    void theHingeColumnSplitsAlongOneCutBetweenStumpAndBody() {
        var p = new Play();
        FallingTree t = fell(p);
        int i = 0;
        while (t.body().pos[i] != Body.pack(0, 0, 0)) i++; // the hinge column's upper part
        List<Cutter> top = t.body().cuts[i], stump = CutLogBlock.entity(p.game.server.world(), BUTT).cuts();
        // Apart from its last cut, the body's piece carries the same planes as the stump, so the
        // two share every cut up to the split.
        assertEquals(planes(top.subList(0, top.size() - 1)), planes(stump.subList(0, stump.size() - 1)));
        long[] a = Cutter.voxels(top), b = Cutter.voxels(stump), before = Cutter.voxels(top.subList(0, top.size() - 1));
        for (int k = 0; k < a.length; k++) {
            // No voxel may be in both pieces, and together they must cover exactly the voxels
            // present before the last cut.
            assertEquals(0, a[k] & b[k]);
            assertEquals(before[k], a[k] | b[k]);
        }
    }

    @Test
    void noDropsForACreativeFellerNorWithoutTileDropsAndNoStrikeWithoutTreeDamage() {
        // treeDamage is static, so it is saved here and restored whatever the loop does.
        boolean damage = BribelorConfig.treeDamage;
        try {
            for (int k = 0; k < 2; k++) {
                var p = new Play();
                var w = p.game.server.world();
                var pig = pig(w);
                // Pass 0 uses a creative feller with tree damage off: no drops and an unhurt pig.
                // Pass 1 sets field_19392 false with tree damage on: no drops, yet the pig is
                // hurt.
                BribelorConfig.treeDamage = k == 1;
                if (k == 0) p.game.player.setGameMode(class_1934.CREATIVE);
                else w.method_8450().set(class_1928.field_19392, false);
                FallingTree t = fell(p);
                Watch.until(p, t::isRemoved, 300);
                assertTrue(t.isRemoved());
                assertEquals(List.of(), Watch.items(w));
                assertEquals(k == 1, pig.getHealth() < pig.getMaxHealth());
            }
        } finally {
            BribelorConfig.treeDamage = damage;
        }
    }

    static class_1309 pig(class_1937 w) {
        // The example world must hold a Pig, and orElseThrow fails the test if it does not.
        return (class_1309) w.entities().stream().filter(e -> e instanceof Pig).findFirst().orElseThrow();
    }

    private static List<String> planes(List<Cutter> cuts) {
        // Arrays.toString turns each float[] into text, so the lists of planes compare by value.
        return cuts.stream().map(c -> Arrays.toString(c.planes())).toList();
    }
}
