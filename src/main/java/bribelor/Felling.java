/*
 * Turns the part of a tree above a cut into a FallingTree entity. fell takes the logs, leaves and
 * extras at or above the hinge's block row, adds each one to a Body builder at an offset from an
 * origin under the hinge, and sums a mass-weighted centre along the way. The trunk logs in the
 * hinge row are split along a slightly tilted plane: the upper piece falls and the stump stays.
 * The fall direction runs from the hinge centre towards that centre of mass, with the pivot on the
 * hinge's far edge. Only after this are the world blocks cleared and the entity spawned.
 */
package bribelor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

import org.jspecify.annotations.Nullable;

public final class Felling {
    private static final int REMOVE = 2 | 16 | 32;

    private Felling() {}

    /** Topple the tree above the hinge: its blocks move into a falling body, the hinge column
     *  split along the cut. Returns null when nothing is left to fall. */
    public static @Nullable FallingTree fell(class_3218 level, Trees.Tree tree, Chopping.Hinge h, Notch last, @Nullable class_3222 by) {
        // hb is the block row that holds the hinge, and ly is the hinge's height within that row;
        // for example, h.y 64.3 gives hb 64 and ly about 0.3.
        int hb = (int) Math.floor(h.y);
        double ly = h.y - hb;
        class_5819 rnd = level.method_8409();
        // These tilt the split plane by a random slope in -0.06..0.06 per block in x and z.
        double tx = (rnd.method_43058() - 0.5) * 0.12, tz = (rnd.method_43058() - 0.5) * 0.12;
        Body.Builder builder = new Body.Builder();
        List<class_2338> remove = new ArrayList<>();
        List<class_2338> stumps = new ArrayList<>();
        class_2338.class_2339 cur = new class_2338.class_2339();
        // Body offsets are measured from the block under the hinge point in row hb.
        class_2338 origin = new class_2338(class_3532.method_15357(h.hx), hb, class_3532.method_15357(h.hz));
        double sumM = 0, sx = 0, sz = 0;

        for (class_2338 p : tree.logs) {
            if (p.method_10264() < hb) continue;
            class_2680 s = level.method_8320(p);
            // Positions whose state no longer passes Trees.naturalLog are skipped, so they neither
            // fall nor add mass.
            if (!Trees.naturalLog(s)) continue;
            var be = s.method_26204() instanceof CutLogBlock ? CutLogBlock.entity(level, p) : null;
            // A cut log falls in its original state and keeps its earlier cuts; an uncut log falls
            // with no cuts.
            class_2680 original = be != null ? be.original() : s;
            var cuts = new ArrayList<Cutter>(be != null ? be.cuts() : List.of());
            if (p.method_10264() == hb && tree.inTrunk(p.method_10263(), p.method_10260())) {
                // The hinge column splits along the cut plane: the part above joins the falling
                // body, the stump keeps the part below along with the notches.
                double cx = p.method_10263() + 0.5, cz = p.method_10260() + 0.5;
                // Both cutters lie on the same plane, y = h.y + tx·(x − cx) + tz·(z − cz), through
                // the column centre, but face opposite ways. They are moved to block p, and then
                // the falling piece gets below while the stump gets above.
                var below = Cutter.beyond(tx, -1, tz, -(h.y - tx * cx - tz * cz))
                        .shifted(p.method_10263(), p.method_10264(), p.method_10260());
                var above = Cutter.beyond(-tx, 1, -tz, h.y - tx * cx - tz * cz)
                        .shifted(p.method_10263(), p.method_10264(), p.method_10260());
                var top = new ArrayList<>(cuts);
                top.add(below);
                var stump = new ArrayList<>(cuts);
                stump.add(above);
                builder.add(p.method_10263() - origin.method_10263(), p.method_10264() - origin.method_10264(),
                        p.method_10260() - origin.method_10260(), original, top);
                // The stump is rewritten in place and keeps the existing notches. It is not added
                // to remove, so the clearing below leaves it standing.
                Chopping.apply(level, p, s, be, original, stump, be != null ? be.notches() : List.of());
                stumps.add(p);
                // Only the part above the cut counts towards the mass that falls.
                double m = Body.LOG_MASS * (1 - ly);
                sumM += m; sx += m * cx; sz += m * cz;
                continue;
            }
            builder.add(p.method_10263() - origin.method_10263(), p.method_10264() - origin.method_10264(),
                    p.method_10260() - origin.method_10260(), original, cuts);
            remove.add(p);
            // Any other log weighs LOG_MASS times its remaining fraction if it has been cut, so a
            // cut log with fraction 0.5 counts half.
            double m = Body.LOG_MASS * (be != null ? be.fraction() : 1);
            sumM += m; sx += m * (p.method_10263() + 0.5); sz += m * (p.method_10260() + 0.5);
        }
        for (class_2338 p : tree.leaves) {
            if (p.method_10264() < hb) continue;
            builder.add(p.method_10263() - origin.method_10263(), p.method_10264() - origin.method_10264(),
                    p.method_10260() - origin.method_10260(), level.method_8320(p), null);
            remove.add(p);
            sumM += Body.LEAF_MASS; sx += Body.LEAF_MASS * (p.method_10263() + 0.5); sz += Body.LEAF_MASS * (p.method_10260() + 0.5);
        }
        // Extras move with the body but add no mass, so they never change the fall direction.
        for (class_2338 p : tree.extras) {
            if (p.method_10264() < hb) continue;
            builder.add(p.method_10263() - origin.method_10263(), p.method_10264() - origin.method_10264(),
                    p.method_10260() - origin.method_10260(), level.method_8320(p), null);
            remove.add(p);
        }
        // With no blocks, or with only extras and no mass, there is nothing to topple.
        if (builder.size() == 0 || sumM <= 0) return null;

        // For example, a centre of mass 3 east and 4 south of (h.hx, h.hz) gives dl 5 and a
        // direction of (0.6, 0.8).
        double dx = sx / sumM - h.hx, dz = sz / sumM - h.hz;
        double dl = Math.sqrt(dx * dx + dz * dz);
        // When the mass sits within 0.03 of the hinge centre, the last notch's direction is used
        // instead. dl is then 1, so that direction is left unscaled.
        if (dl < 0.03) { dx = last.nx(); dz = last.nz(); dl = 1; }
        dx /= dl; dz /= dl;
        // The fall turns about the hinge point farthest along the fall direction.
        double edge = 0;
        // edge is the largest projection of any hinge point onto the fall direction. It starts at
        // 0, so the pivot is never placed behind the hinge centre.
        for (double[] q : h.points) edge = Math.max(edge, (q[0] - h.hx) * dx + (q[1] - h.hz) * dz);
        var pivot = new class_243(h.hx + dx * edge, h.y, h.hz + dz * edge);

        // Clear the blocks without drops or shape updates, then let their neighbours update.
        for (int i = remove.size() - 1; i >= 0; i--) {
            // Removal runs in reverse order of collection, so extras and leaves go before the
            // logs.
            class_2338 p = remove.get(i);
            level.method_8652(p, class_2246.field_10124.method_9564(), REMOVE);
        }
        class_2680 air = class_2246.field_10124.method_9564();
        for (class_2338 p : remove) air.method_30101(level, p, 3);

        var e = new FallingTree(BribelorMod.FALLING_TREE, level);
        // The entity gets its body, origin, pivot, direction and the player before it is added to
        // the level.
        e.setup(builder.build(), origin, pivot, dx, dz, by);
        level.method_8649(e);

        // The creak plays one block above the pivot, at a pitch between 0.9 and 1.1.
        level.method_43128(null, pivot.field_1352, pivot.field_1351 + 1, pivot.field_1350, BribelorSounds.CREAK,
                class_3419.field_15245, 1.4f, 0.9f + rnd.method_43057() * 0.2f);
        if (BribelorMod.DEBUG) BribelorMod.LOG.info("[Bribelor] felled: {} blocks ({} logs, {} leaves), hinge at y {}"
                        + " holding {}%, falls towards {} {}, pivot {}",
                e.body().size(), tree.logs.size(), tree.leaves.size(), "%.3f".formatted(h.y),
                Math.round(h.fraction * 100), "%.2f".formatted(dx), "%.2f".formatted(dz), pivot);
        return e;
    }
}
