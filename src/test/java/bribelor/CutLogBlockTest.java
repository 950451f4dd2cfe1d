/*
 * Chops the oak's butt log three times and checks three things: the block's collision and outline
 * volumes equal the entity's fraction, its face mask decides culling on each side and skylight,
 * and mining it with a stick takes the original log's time scaled by that fraction. The second
 * test fills two cut logs by hand, one with exactly half left and one with less. It sneaks and
 * mines both with the axe and checks that only the half log drops.
 */
package bribelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_265;

import org.junit.jupiter.api.Test;

import standin.Items;

/** A cut log's shapes follow its voxels, its faces rule occlusion and skylight, and mining it goes by what is left. */
class CutLogBlockTest {
    static final class_2338 LOG = new class_2338(0, 64, 0);

    @Test
    void aCutLogIsShapedByItsVoxelsAndMinedByWhatIsLeft() {
        var p = new Play();
        var w = p.game.server.world();
        var watch = new Watch(w);
        p.run("/treechop chop 0 64 0 0 3");
        var be = CutLogBlock.entity(w, LOG);
        var state = w.method_8320(LOG);
        float f = be.fraction();
        for (class_265 s : List.of(state.method_26220(w, LOG), state.getOutlineShape(w, LOG))) {
            // Within a unit block, the summed box volumes are the solid share, and this must match
            // fraction to 1e-9.
            assertEquals(f, s.method_1090().stream().mapToDouble(b -> (b.maxX - b.minX) * (b.maxY - b.minY) * (b.maxZ - b.minZ)).sum(), 1e-9);
        }
        // faces is a 6-bit mask with one bit per side. A value of 0 or 63 would mean no side or
        // every side is whole, and three blows must give neither.
        int faces = CutLogBlock.faces(state);
        assertEquals(Mask.fullFaces(be.bits()), faces);
        assertTrue(faces != 0 && faces != 63);
        // Each point lies 0.01 inside one side, in the bit order of faces: low y, high y, low z,
        // high z, low x, high x. A point falls in the culling shape exactly when that side's bit
        // is set.
        double[][] near = {{.5, .01, .5}, {.5, .99, .5}, {.5, .5, .01}, {.5, .5, .99}, {.01, .5, .5}, {.99, .5, .5}};
        for (int i = 0; i < 6; i++) {
            double[] q = near[i];
            boolean in = state.getCullingShape(w, LOG).method_1090().stream().anyMatch(b -> b.method_1008(q[0], q[1], q[2]));
            assertEquals((faces >> i & 1) != 0, in);
        }
        // the pick stack is the original log
        assertEquals(class_2246.field_10431.asItem(), state.method_26204().method_9574(w, LOG, state).method_7909());
        // skylight passes a cut log only when neither its top nor its bottom plate is whole
        var open = new class_2338(5, 64, 5);
        // Of these masks, only 0 and 60 (binary 111100) leave bits 0 and 1 clear, so only they let
        // full skylight 15 through.
        for (int mask : new int[] {0, 1, 2, 60}) {
            w.method_8652(open, CutLogBlock.withFaces(BribelorMod.CUT_LOG.method_9564(), mask), 3);
            assertEquals((mask & 3) == 0 ? 15 : 0, w.method_8314(class_1944.field_9284, open));
        }

        // mined with a stick: the oak's breaking time scaled by what is left, its particles, its drop
        p.game.client.hand(new class_1799(Items.STICK));
        p.game.client.aim(0, 64, 0);
        p.game.client.setAttack(true);
        // delta is the per-tick progress on the uncut log. With fraction f left the test expects
        // ceil(f / delta) ticks, allowing 1.5 either way; for example, f = 0.8 and delta = 0.1
        // give 8 ticks.
        float delta = be.original().method_26165(p.game.player, w, LOG);
        try {
            assertEquals(Math.ceil(f / delta), Watch.until(p, () -> w.method_8320(LOG).method_26215(), 200), 1.5);
        } finally {
            p.game.client.setAttack(false);
        }
        // Event 2001 carrying the raw id of the original state shows that the break particles are
        // the oak log's.
        assertTrue(watch.events.contains("2001 0, 64, 0 " + class_2248.method_9507(be.original())), watch.events.toString());
        assertEquals(1, Watch.dropped(w, class_2246.field_10431));
        assertEquals(3, watch.count("bribelor:chop")); // the command's blows only
    }

    @Test
    void sneakingWithAnAxeMinesItAndItDropsWhileHalfIsLeft() {
        var p = new Play();
        var w = p.game.server.world();
        var half = new class_2338(3, 64, 5);
        var less = new class_2338(1, 64, 5);
        for (var pos : List.of(half, less)) {
            w.method_8652(pos, BribelorMod.CUT_LOG.method_9564(), 3);
            // The half log is cut to keep exactly 0.5, as the next assertion pins. The other is
            // cut at 0.45 and keeps less.
            CutLogBlock.entity(w, pos).set(class_2246.field_10431.method_9564(),
                    List.of(Cutter.beyond(0, 1, 0, pos == half ? 0.5 : 0.45)), List.of());
        }
        assertEquals(0.5f, CutLogBlock.entity(w, half).fraction());
        p.game.client.sneak(true);
        try {
            for (var pos : List.of(half, less)) {
                p.game.client.aim(pos.method_10263(), 64, pos.method_10260());
                p.game.client.setAttack(true);
                // While sneaking with the axe, each log must break in under 50 ticks, whatever
                // fraction is left.
                assertTrue(Watch.until(p, () -> w.method_8320(pos).method_26215(), 50) < 50);
                p.game.client.setAttack(false);
                p.game.tick();
            }
        } finally {
            p.game.client.sneak(false);
            p.game.client.setAttack(false);
        }
        // Only the log with half left drops an oak log, and that drop is the only item entity in
        // the world.
        assertEquals(1, Watch.dropped(w, class_2246.field_10431));
        assertEquals(1, Watch.items(w).size());
    }
}
