package bribelor;

import bribelor.net.ChopPayloads;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3489;
import net.minecraft.class_3532;

import org.jspecify.annotations.Nullable;

/**
 * The chopping model: axe hits on a trunk cut notches into the logs.
 *
 * Each hit opens or deepens one notch: a wedge facing the player, sloping up
 * and down at jittered angles. The hinge is the thinnest horizontal slice of
 * the cut part of the trunk, measured on a 16² voxel grid per log; only solid
 * voxels count. When it holds too little of the trunk, the tree falls.
 */
public final class Chopping {
    /**
     * Sent with every swing message; not otherwise read in this class.
     */
    public static final int CYCLE = 16;
    public static final int IMPACT = 8;
    /** Each notch's cuts, at most this many wedges per block. */
    private static final int WEDGES_PER_NOTCH = 8;
    private static final double UP_DEG = 45, DOWN_DEG = 14;

    private Chopping() {}

    /**
     * Game time of each player's last accepted hit, keyed by UUID; only hit reads or writes it.
     */
    private static final Map<UUID, Long> LAST_HIT = new HashMap<>();
    /**
     * Game time of each player's last broadcast swing, keyed by UUID; only swing reads or writes
     * it.
     */
    private static final Map<UUID, Long> LAST_SWING = new HashMap<>();

    public static boolean isAxe(class_1799 stack) {
        return !stack.method_7960() && stack.method_31573(class_3489.field_42612);
    }

    /** Depth of one strike, from the player's breaking speed on the log and the configured power. */
    public static double depthPerStrike(class_1657 player, class_2680 log) {
        float speed = player.method_7351(log);
        if (!player.method_24828() && player.method_31549().field_7479) speed *= 5; // undo the airborne penalty while flying
        // For example, speed 8 at power 1 gives 0.184 blocks, and speed 20 gives 0.46, clamped to
        // 0.4.
        return Math.clamp(0.023 * speed * BribelorConfig.chopPower, 0.02, 0.4);
    }

    /** Tells the clients tracking the player that it swung, at most once per 10 ticks. */
    public static void swing(class_3222 player, class_2338 pos) {
        long now = player.method_37908().method_8510();
        Long last = LAST_SWING.get(player.method_5667());
        // The stamp moves only when a message goes out, so a swing dropped 9 ticks after the last
        // doesn't restart the window.
        if (last != null && now - last < 10) return;
        LAST_SWING.put(player.method_5667(), now);
        var seen = new ChopPayloads.SwingSeen(player.method_5628(), CYCLE);
        for (class_3222 other : PlayerLookup.tracking(player))
            if (other != player && ServerPlayNetworking.canSend(other, ChopPayloads.SwingSeen.TYPE))
                ServerPlayNetworking.send(other, seen);
    }

    /**
     * The axe met wood at {@code at}. Check that the hit is allowed and lands
     * on a tree's trunk, then strike.
     */
    public static void hit(class_3222 player, class_2338 pos, class_243 at) {
        class_3218 level = player.method_51469();
        if (!BribelorConfig.enabled || player.method_7325() || !player.method_5805()) return;

        class_1799 stack = player.method_6047();
        if (!isAxe(stack)) return;

        long now = level.method_8510();
        Long last = LAST_HIT.get(player.method_5667());
        if (last != null && now - last < 10) return; // floor on the notch rate
        // With a range of 4.5 the limit is 6 blocks, compared squared (36) against the squared
        // distance to avoid a square root.
        double reach = player.method_55754() + 1.5; // interaction range with some slack
        if (player.method_33571().method_1025(at) > reach * reach) return;
        // the hit point lies near `pos`
        if (Math.abs(at.field_1352 - pos.method_10263() - .5) > 1 || Math.abs(at.field_1351 - pos.method_10264() - .5) > 1
                || Math.abs(at.field_1350 - pos.method_10260() - .5) > 1) return;

        if (!level.method_8505(player, pos)) return;
        if (player.method_21701(level, pos, player.field_13974.method_14257())) return;

        class_2680 st = level.method_8320(pos);
        if (!Trees.naturalLog(st)) return;
        if (Trees.stump(level, pos)) return; // stumps aren't chopped

        Trees.Tree tree = Trees.find(level, pos);
        if (tree == null || !tree.inTrunk(pos.method_10263(), pos.method_10260())) {
            if (BribelorMod.DEBUG) BribelorMod.LOG.info("[Bribelor] hit at {}: {}",
                pos.method_23854(), tree == null ? "no tree" : "not the trunk");
            return;
        }

        // Stamped only after every gate has passed, so a rejected hit never restarts the 10-tick
        // window.
        LAST_HIT.put(player.method_5667(), now);

        strike(level, player, tree, pos, at, stack, null);
    }

    /**
     * The strike, below the gates: open or deepen a notch at {@code at}, cut
     * its wedge into the logs, send the chips, and fell the tree if the hinge
     * is too weak. {@code dir} orients the notch; null takes the direction
     * from the trunk's centre to the player's eyes.
     */
    static void strike(class_3218 level, class_3222 player, Trees.Tree tree,
                                class_2338 pos, class_243 at, class_1799 stack, double @Nullable [] dir) {
        var rnd = level.method_8409();
        class_2680 bst = level.method_8320(pos);

        CutLogBlockEntity be = bst.method_26204() instanceof CutLogBlock
            ? CutLogBlock.entity(level, pos) : null;
        class_2680 original = be != null ? be.original() : bst;

        Section sec = section(level, tree, pos.method_10264());
        // No log columns at this height means nothing to cut.
        if (sec.cols.isEmpty()) return;
        double cx = sec.cx, cz = sec.cz;

        // ---- the notch: where you hit it, how deep, which way ----
        class_243 eye = player.method_33571();
        // Horizontal only: the notch always faces along the ground, never up or down.
        double nx = dir != null ? dir[0] : eye.field_1352 - cx, nz = dir != null ? dir[1] : eye.field_1350 - cz;
        double nl = Math.sqrt(nx * nx + nz * nz);
        if (nl < .2) { // too close to the centre: use the look vector
            class_243 look = player.method_5720();
            // The reversed look points back toward the player, so the notch still faces them.
            nx = -look.field_1352;
            nz = -look.field_1350;
            nl = Math.sqrt(nx * nx + nz * nz);
            // Looking straight up or down leaves no horizontal part, so the facing falls back to
            // east.
            if (nl < .001) {
                nx = 1;
                nz = 0;
                nl = 1;
            }
        }
        nx /= nl;
        nz /= nl; // the facing: world space, +X = east

        // How far the trunk reaches along the facing, measured from its centre.
        double surface = 0;
        // For a single column centred in its block, facing east gives .5; facing diagonally gives
        // about .707.
        for (long c : sec.cols) {
            int x = class_2338.method_10061(c), z = class_2338.method_10083(c);
            for (int k = 0; k < 4; k++) {
                double ex = x + (k & 1) - cx, ez = z + (k >> 1) - cz;
                surface = Math.max(surface, ex * nx + ez * nz);
            }
        }

        // ---- depth: the axe's power, with some jitter ----
        double step = depthPerStrike(player, original) * (.85 + .3 * rnd.method_43058());

        // Notches within two blocks above or below count, since one notch's wedge can span several
        // blocks.
        var near = notchesNear(level, sec.cols, pos.method_10264() - 2, pos.method_10264() + 2);
        Notch match = null;
        double bestDy = 1e9;
        for (Notch n : near.values()) {
            double dot = n.nx() * nx + n.nz() * nz;
            double dy = Math.abs(at.field_1351 - n.y0());
            // A notch matches if it faces within 55° of this one and sits within half a block of
            // the hit height; the nearest height wins.
            if (dot > Math.cos(Math.toRadians(55)) && dy < .5 && dy < bestDy) {
                match = n;
                bestDy = dy;
            }
        }
        // A new notch, or the matching one cut deeper (no further than past the far side).
        Notch notch = match == null
            ? new Notch(rnd.method_43055() | 1, cx, cz, nx, nz,
            Math.max(at.field_1351, tree.baseY + .06), surface, step, 1)
            : match.deeper(Math.min(step, Math.max(0, 2 * match.surface() + .05 - match.depth())));

        // ---- the wedge, and every piece it leaves behind ----
        double tanU = Math.tan(Math.toRadians(UP_DEG + (rnd.method_43058() * 2 - 1) * 6));
        // Upper face 45 ± 6°, lower face 14 ± 5°, and the apex height jittered by up to ± .015.
        double tanD = Math.tan(Math.toRadians(DOWN_DEG + (rnd.method_43058() * 2 - 1) * 5));
        double wy = notch.y0() + (rnd.method_43058() * 2 - 1) * .015;
        Cutter wedge = Cutter.wedge(notch.id(),
            notch.apexX(), notch.apexZ(), wy, notch.nx(), notch.nz(), tanU, tanD);

        // Blocks the wedge can reach. For example, with depth .5 and wy 64.2, tan 14° ≈ .25 and
        // tan 45° = 1 give 64.025 to 64.75, so block 64 only.
        int yb0 = class_3532.method_15357(wy - (notch.depth() * tanD + .05));
        int yb1 = class_3532.method_15357(wy + (notch.depth() * tanU + .05));
        var mp = new class_2338.class_2339();
        List<Piece> pieces = new ArrayList<>();
        for (long c : sec.cols) {
            int x = class_2338.method_10061(c), z = class_2338.method_10083(c);
            for (int y = yb0; y <= yb1; y++) {
                class_2338 bp = mp.method_10103(x, y, z).method_10062();
                class_2680 s = level.method_8320(bp);
                if (!Trees.naturalLog(s)) continue;
                Cutter local = wedge.shifted(x, y, z);
                if (!local.touchesBlock()) continue;
                CutLogBlockEntity e = s.method_26204() instanceof CutLogBlock ? CutLogBlock.entity(level, bp) : null;
                // A cut log without its entity has no cuts to merge with, so it is left alone.
                if (s.method_26204() instanceof CutLogBlock && e == null) continue;
                // The lists are copied so nothing in the entity changes until apply writes them
                // back.
                pieces.add(new Piece(bp, s, e, e != null ? e.original() : s,
                    new ArrayList<>(e != null ? e.cuts() : List.<Cutter>of()),
                    new ArrayList<>(e != null ? e.notches() : List.<Notch>of()), local));
            }
        }

        // ---- the chips, sampled from the wood the wedge removes ----
        List<class_243> chips = new ArrayList<>();
        // Across the notch: the facing turned 90° horizontally; halfW is half the trunk's width
        // along it.
        double tx = -notch.nz(), tz = notch.nx();
        double halfW = 0;
        for (long c : sec.cols)
            for (int k = 0; k < 4; k++) {
                double ex = class_2338.method_10061(c) + (k & 1) - cx, ez = class_2338.method_10083(c) + (k >> 1) - cz;
                halfW = Math.max(halfW, Math.abs(ex * tx + ez * tz));
            }
        // The sqrt spreads samples evenly over the wedge's triangular section, which widens with
        // distance from the apex.
        for (int k = 0; k < 300 && chips.size() < 28 && !pieces.isEmpty(); k++) {
            double v = notch.depth() * Math.sqrt(rnd.method_43058()), s = (rnd.method_43058() * 2 - 1) * halfW;
            double qy = wy + (-tanD + (tanU + tanD) * rnd.method_43058()) * v;
            double qx = notch.apexX() + notch.nx() * v + tx * s, qz = notch.apexZ() + notch.nz() * v + tz * s;
            int bx = class_3532.method_15357(qx), by = class_3532.method_15357(qy), bz = class_3532.method_15357(qz);
            for (Piece pc : pieces) {
                if (pc.pos.method_10263() != bx || pc.pos.method_10264() != by || pc.pos.method_10260() != bz) continue;
                // Chips are tested against the cuts before this wedge is added, so each lies in
                // wood the wedge removes.
                if (Cutter.solid(pc.cuts, qx - bx, qy - by, qz - bz)) chips.add(new class_243(qx, qy, qz));
                break;
            }
        }

        // ---- apply: only what the wedge actually touched ----
        int touched = 0;
        for (Piece pc : pieces) {
            // Appended last, so prune's front-first removal drops the oldest wedges.
            pc.cuts.add(pc.local);
            prune(pc.cuts, notch.id());
            // The notch's old copy is replaced by its deepened one, so each id appears once per
            // block.
            pc.notches.removeIf(n -> n.id() == notch.id());
            pc.notches.add(notch);
            apply(level, pc.pos, pc.state, pc.be, pc.original, pc.cuts, pc.notches);
            touched++;
        }
        if (BribelorMod.DEBUG) BribelorMod.LOG.info("[Bribelor] strike {} notch {} depth {} (step {}), {} blocks, {} chips, trunk {} columns",
            pos.method_23854(), Long.toHexString(notch.id()).substring(0, 6),
            String.format("%.3f", notch.depth()), String.format("%.3f", step),
            touched, chips.size(), sec.cols.size());

        // ---- the feedback: chips, particles, sound ----
        class_243 mouth = new class_243(notch.apexX() + notch.nx() * notch.depth(), notch.y0(),
            notch.apexZ() + notch.nz() * notch.depth());
        var points = new float[chips.size() * 3];
        for (int i = 0; i < chips.size(); i++) {
            points[i * 3] = (float) chips.get(i).field_1352;
            points[i * 3 + 1] = (float) chips.get(i).field_1351;
            points[i * 3 + 2] = (float) chips.get(i).field_1350;
        }
        // A step of .14 gives a strength of 1.
        var payload = new ChopPayloads.Chips(at.field_1352, at.field_1351, at.field_1350, (float) notch.nx(), (float) notch.nz(), class_2248.method_9507(original),
            (float) (step / .14), points);
        for (class_3222 other : PlayerLookup.around(level, at, 64))
            if (ServerPlayNetworking.canSend(other, ChopPayloads.Chips.TYPE))
                ServerPlayNetworking.send(other, payload);

        level.method_14199(new class_2388(class_2398.field_11217, original), mouth.field_1352,
            mouth.field_1351, mouth.field_1350, 6, .08, .08, .08, .05);
        level.method_43128(player, at.field_1352, at.field_1351, at.field_1350, BribelorSounds.CHOP, class_3419.field_15248,
            1, .9F + rnd.method_43057() * .2F);

        if (!player.method_7337())
            stack.method_7970(1, player, class_1304.field_6173);
        player.method_7322(.025F);
        player.method_7259(class_3468.field_15372.method_14956(stack.method_7909()));

        // ---- does it fall? ----
        Hinge hinge = hinge(level, tree, sec);
        if (BribelorMod.DEBUG && hinge != null)
            BribelorMod.LOG.info("[Bribelor] hinge: weakest at y {} holds {}% of the trunk",
                String.format("%.3f", hinge.y), Math.round(hinge.fraction * 100));
        // The tree falls only once the thinnest slice holds less than the configured share of the
        // trunk.
        if (hinge != null && hinge.fraction < BribelorConfig.hingeStrength)
            Felling.fell(level, tree, hinge, notch, player);
    }

    // ---- a wedge, applied to a block ----

    /** One log's part in a strike: the wedge it would cut, and where it stands. */
    private record Piece(class_2338 pos, class_2680 state, @Nullable CutLogBlockEntity be,
                         class_2680 original, List<Cutter> cuts, List<Notch> notches, Cutter local) {}

    /** Keep at most {@link #WEDGES_PER_NOTCH} wedges of one notch in a block, dropping the oldest. */
    private static void prune(List<Cutter> cuts, long notch) {
        int n = 0;
        for (Cutter c : cuts) if (c.notch() == notch) n++;
        // The index steps back after each removal so the element that moved into its place is not
        // skipped.
        for (int i = 0; i < cuts.size() && n > WEDGES_PER_NOTCH; i++)
            if (cuts.get(i).notch() == notch) { cuts.remove(i--); n--; }
    }

    /**
     * Write the cuts to the block.
     *
     * <p>With too little wood left the block turns to air; otherwise it becomes
     * a cut log holding the original state, the cuts and the notches.
     */
    static void apply(class_3218 level, class_2338 bp, class_2680 current, @Nullable CutLogBlockEntity be,
                              class_2680 original, List<Cutter> cuts, List<Notch> notches) {
        long[] bits = Cutter.voxels(cuts);
        // Fewer than 24 voxels left and the block is removed outright rather than kept as a
        // sliver.
        if (Mask.count(bits) < 24) {
            level.method_8652(bp, class_2246.field_10124.method_9564(), 3);
            return;
        }
        class_2680 cs = CutLogBlock.withFaces(BribelorMod.CUT_LOG.method_9564(), Mask.fullFaces(bits));
        if (be == null) {
            level.method_8652(bp, cs, 18);
            be = CutLogBlock.entity(level, bp);
            // Without an entity to hold them the cuts are not written.
            if (be == null) return;
        } else if (cs != current) {
            level.method_8652(bp, cs, 18);
        }
        be.set(original, cuts, notches);
        level.method_8452(bp, cs.method_26204());
        cs.method_30101(level, bp, 3);
    }

    // ---- the hinge ----

    public static final class Hinge {
        /**
         * y is the slice height, hx and hz the centroid of its solid voxels, and points their
         * horizontal positions.
         */
        public double y, fraction, hx, hz;
        public final List<double[]> points = new ArrayList<>();
        public int columns;
    }

    /**
     * The thinnest horizontal slice through the cut logs of the trunk, by the
     * fraction of solid voxels over all trunk columns. Slices are sampled every
     * 1/32 block on a 16×16 grid per column; only solid voxels count.
     */
    static @Nullable Hinge hinge(class_3218 level, Trees.Tree tree, Section sec) {
        LongArrayList cols = sec.cols;
        if (cols.isEmpty()) return null;
        final int G = Mask.N;
        var mp = new class_2338.class_2339();
        // vertical extent of the cut logs, per column
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        for (long c : cols) {
            int x = class_2338.method_10061(c), z = class_2338.method_10083(c);
            // Each column is scanned up at most 64 blocks, stopping at its first non-log; only cut
            // logs set the range.
            for (int y = tree.baseY; y < tree.baseY + 64; y++) {
                class_2680 s = level.method_8320(mp.method_10103(x, y, z));
                if (!Trees.naturalLog(s)) break;
                if (s.method_26204() instanceof CutLogBlock) {
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        // No cut log in the trunk means no hinge, so nothing can fall.
        if (minY > maxY) return null;
        double lo = minY, hi = maxY + 1;
        Hinge best = null;
        // Slices sit at the middle of each 1/32 step, starting at minY + 1/64, so each block gives
        // 32 slices.
        for (double y = lo + .015625; y < hi; y += .03125) {
            int by = class_3532.method_15357(y);
            double ly = y - by;
            int solid = 0;
            double sx = 0, sz = 0;
            List<double[]> pts = new ArrayList<>();
            for (long c : cols) {
                int x = class_2338.method_10061(c), z = class_2338.method_10083(c);
                class_2680 s = level.method_8320(mp.method_10103(x, by, z));
                // A column that is no longer log here adds nothing but still counts in the
                // denominator.
                if (!Trees.naturalLog(s)) continue;
                List<Cutter> cuts = s.method_26204() instanceof CutLogBlock
                    && CutLogBlock.entity(level, mp) != null ? CutLogBlock.entity(level, mp).cuts() : List.of();
                for (int gz = 0; gz < G; gz++)
                    for (int gx = 0; gx < G; gx++) {
                        double qx = (gx + .5) / G, qz = (gz + .5) / G;
                        if (Cutter.solid(cuts, qx, ly, qz)) {
                            solid++;
                            sx += x + qx;
                            sz += z + qz;
                            pts.add(new double[]{x + qx, z + qz});
                        }
                    }
            }
            // For example, 4 columns give 1024 samples, so 256 solid ones is a fraction of .25.
            double f = (double) solid / (cols.size() * G * G);
            // Strictly less, so on a tie the lowest slice is kept.
            if (best == null || f < best.fraction) {
                best = new Hinge();
                best.y = y;
                best.fraction = f;
                // With no solid voxel the centroid falls back to the section's centre.
                best.hx = solid > 0 ? sx / solid : sec.cx;
                best.hz = solid > 0 ? sz / solid : sec.cz;
                best.points.addAll(pts);
                best.columns = cols.size();
            }
        }
        return best;
    }

    /** The trunk's columns that are still log at one height, and their centre. */
    record Section(LongArrayList cols, double cx, double cz) {}

    /** The trunk's log columns at {@code y}, and their centre; the tree's centre if there are none. */
    static Section section(class_3218 level, Trees.Tree tree, int y) {
        LongArrayList cols = new LongArrayList();
        double sx = 0, sz = 0;
        var mp = new class_2338.class_2339();
        for (long c : tree.footprint) {
            int x = class_2338.method_10061(c), z = class_2338.method_10083(c);
            if (!Trees.naturalLog(level.method_8320(mp.method_10103(x, y, z))))
                continue;
            cols.add(c);
            // The centre is the mean of the column centres, hence the .5 offsets.
            sx += x + .5;
            sz += z + .5;
        }
        // No log column at this height leaves the centre at the tree's own.
        if (cols.isEmpty()) return new Section(cols, tree.cx, tree.cz);
        return new Section(cols, sx / cols.size(), sz / cols.size());
    }

    /** Every notch stored in the cut logs of these columns between these heights,
     *  keeping the copy with the most strikes for each id. */
    static Map<Long, Notch> notchesNear(class_3218 level, LongArrayList cols, int y0, int y1) {
        var found = new LinkedHashMap<Long, Notch>();
        var mp = new class_2338.class_2339();
        for (long c : cols)
            for (int y = y0; y <= y1; y++) {
                CutLogBlockEntity be = CutLogBlock.entity(level, mp.method_10103(class_2338.method_10061(c), y, class_2338.method_10083(c)));
                if (be == null) continue;
                for (Notch n : be.notches()) {
                    Notch had = found.get(n.id());
                    // Strictly more, so on a tie the first copy found is kept.
                    if (had == null || n.strikes() > had.strikes()) found.put(n.id(), n);
                }
            }
        return found;
    }
}
