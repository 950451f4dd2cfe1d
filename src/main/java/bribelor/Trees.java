package bribelor;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2282;
import net.minecraft.class_2304;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2363;
import net.minecraft.class_2389;
import net.minecraft.class_2397;
import net.minecraft.class_2399;
import net.minecraft.class_2465;
import net.minecraft.class_2488;
import net.minecraft.class_2541;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_3708;
import net.minecraft.class_3749;
import net.minecraft.class_4481;
import net.minecraft.class_7115;
import net.minecraft.class_7923;
import net.minecraft.class_8810;

import org.jspecify.annotations.Nullable;

/**
 * Tree discovery: flood-fills the natural logs from a seed block, then the leaves that the
 * vanilla {@code distance} chain ties to them, then the blocks hanging on the tree.
 */
public final class Trees {

    /**
     * Hard limits on a single search; past them the tree is marked truncated rather than rejected.
     */
    public static final int MAX_LOGS = 800;
    public static final int MAX_LEAVES = 8000;
    public static final int MAX_EXTRAS = 2000;

    /**
     * The log search stays in a box around the start block: x and z within 20, y from 32 below to
     * 72 above.
     */
    private static final int REACH_XZ = 20;
    private static final int REACH_DOWN = 32;
    private static final int REACH_UP = 72;

    private Trees() {}

    /** A log that could be part of a tree: cut logs and logs, minus stripped and bark logs. */
    public static boolean naturalLog(class_2680 state) {
        class_2248 block = state.method_26204();
        // Cut logs are checked first, so they count even without the log tag.
        if (block instanceof CutLogBlock) return true;
        if (!state.method_26164(class_3481.field_15475)) return false;
        // Blocks with this tag are accepted before the name checks, so their names are not
        // filtered.
        if (state.method_26164(class_3481.field_39030)) return true;
        String path = class_7923.field_41175.method_10221(block).method_12832();
        return !path.contains("stripped")
                && !path.endsWith("_wood")
                && !path.endsWith("_hyphae");
    }

    /** Leaves that are not persistent, i.e. not placed by a player. */
    public static boolean naturalLeaves(class_2680 state) {
        return state.method_26204() instanceof class_2397
                && state.method_28498(class_2397.field_11200)
                && !state.method_11654(class_2397.field_11200);
    }

    /** Blocks that hang on or grow beside a tree and go with it. */
    public static boolean extra(class_2680 state) {
        class_2248 block = state.method_26204();
        return block instanceof class_2541
                || block instanceof class_2282
                || block instanceof class_4481
                || block instanceof class_7115;
    }

    /** A block that marks a build rather than a tree: certain tags and block types, or processed logs. */
    public static boolean building(class_2680 state) {
        // Air is tested first so it never reaches the tag and type checks.
        if (state.method_26215()) return false;
        if (state.method_26164(class_3481.field_15471)
                || state.method_26164(class_3481.field_15459)
                || state.method_26164(class_3481.field_15469)
                || state.method_26164(class_3481.field_16584)
                || state.method_26164(class_3481.field_25147)
                || state.method_26164(class_3481.field_15504)
                || state.method_26164(class_3481.field_15495)
                || state.method_26164(class_3481.field_15487)
                || state.method_26164(class_3481.field_16443)
                || state.method_26164(class_3481.field_41282)
                || state.method_26164(class_3481.field_15481)
                || state.method_26164(class_3481.field_15479)
                || state.method_26164(class_3481.field_15490)) return true;
        class_2248 block = state.method_26204();
        if (block instanceof class_2281
                || block instanceof class_2304
                || block instanceof class_2363
                || block instanceof class_8810
                || block instanceof class_3749
                || block instanceof class_2399
                || block instanceof class_3708
                || block instanceof class_2389) return true;
        // logs that are not natural (stripped, wood, hyphae) count as building material
        return state.method_26164(class_3481.field_15475) && !naturalLog(state);
    }

    /** A cut log with no natural log in the 3x3 directly above it. */
    public static boolean stump(class_1922 level, class_2338 pos) {
        // Only the nine blocks one layer up are checked; a log two layers up does not stop this
        // counting as a stump.
        if (!(level.method_8320(pos).method_26204() instanceof CutLogBlock)) return false;
        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int dz = -1; dz <= 1; dz++)
            for (int dx = -1; dx <= 1; dx++)
                if (naturalLog(level.method_8320(cursor.method_10103(
                        pos.method_10263() + dx, pos.method_10264() + 1, pos.method_10260() + dz)))) return false;
        return true;
    }

    /** Whether the log at {@code pos} seeds a tree whose trunk base covers its column. */
    public static boolean looksLikeTree(class_1922 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        // Cut logs skip the axis check below, so a cut log seeds a tree whatever its orientation,
        // as long as it is not a stump.
        if (state.method_26204() instanceof CutLogBlock) {
            if (stump(level, pos)) return false;
        } else {
            if (!naturalLog(state)) return false;
            // only upright logs seed a tree
            if (state.method_28498(class_2465.field_11459)
                    && state.method_11654(class_2465.field_11459) != class_2350.class_2351.field_11052)
                return false;
        }
        Tree tree = find(level, pos);
        // The start must lie in a base-layer column; a log high in the crown, or on a branch,
        // fails even when a tree is found.
        return tree != null && tree.inTrunk(pos.method_10263(), pos.method_10260());
    }

    public static final class Tree {
        public final List<class_2338> logs = new ArrayList<>();
        public final List<class_2338> leaves = new ArrayList<>();
        public final List<class_2338> extras = new ArrayList<>();
        public final LongOpenHashSet footprint = new LongOpenHashSet();
        public int baseY;
        public double cx;
        public double cz;
        public boolean truncated;

        /** Whether the column is one of the trunk's columns at its lowest log layer. */
        public boolean inTrunk(int x, int z) {
            return footprint.contains(class_2338.method_10064(x, 0, z));
        }
    }

    /** The 26 offsets around a cell. */
    private static final int[][] N26 = new int[26][];

    static {
        // The centre is skipped, so exactly 26 entries are filled and none of them is null.
        int i = 0;
        for (int dy = -1; dy <= 1; dy++)
            for (int dz = -1; dz <= 1; dz++)
                for (int dx = -1; dx <= 1; dx++)
                    if (dx != 0 || dy != 0 || dz != 0)
                        N26[i++] = new int[] {dx, dy, dz};
    }

    /**
     * Flood-fill the wood from the start log, then the leaves by distance, then the extras.
     * Null if the start is no natural log, the wood touches a building face-on, or the crown has
     * fewer than three leaves.
     */
    public static @Nullable Tree find(class_1922 level, class_2338 start) {
        if (!naturalLog(level.method_8320(start))) return null;
        Tree tree = new Tree();
        LongOpenHashSet seen = new LongOpenHashSet();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        queue.add(start.method_10062());
        // Logs are marked seen when queued, so each log is queued and counted once.
        seen.add(start.method_10063());
        class_2338.class_2339 c = new class_2338.class_2339();
        int sx = start.method_10263(), sy = start.method_10264(), sz = start.method_10260();
        while (!queue.isEmpty()) {
            class_2338 p = queue.poll();
            tree.logs.add(p);
            // The limit is tested after adding, so the logs list holds at most 800 entries and
            // anything still queued is dropped.
            if (tree.logs.size() >= MAX_LOGS) {
                tree.truncated = true;
                break;
            }
            for (int[] d : N26) {
                c.method_10103(p.method_10263() + d[0], p.method_10264() + d[1], p.method_10260() + d[2]);
                if (Math.abs(c.method_10263() - sx) > REACH_XZ || Math.abs(c.method_10260() - sz) > REACH_XZ) continue;
                if (c.method_10264() < sy - REACH_DOWN || c.method_10264() > sy + REACH_UP) continue;
                long k = c.method_10063();
                if (seen.contains(k)) continue;
                class_2680 state = level.method_8320(c);
                boolean face = Math.abs(d[0]) + Math.abs(d[1]) + Math.abs(d[2]) == 1;
                // only builds touching a face stop the search; corner contact is ignored
                if (face && building(state)) return null;
                if (naturalLog(state)) {
                    seen.add(k);
                    queue.add(c.method_10062());
                }
            }
        }
        int base = Integer.MAX_VALUE;
        for (class_2338 log : tree.logs)
            base = Math.min(base, log.method_10264());
        tree.baseY = base;
        double sxw = 0, szw = 0;
        for (class_2338 p : tree.logs)
            if (p.method_10264() == base
                    && tree.footprint.add(class_2338.method_10064(p.method_10263(), 0, p.method_10260()))) {
                sxw += p.method_10263() + 0.5;
                szw += p.method_10260() + 0.5;
            }
        // The footprint is never empty, because the start log is always in logs. Example: base
        // logs at x 4 and 5 give cx (4.5 + 5.5) / 2 = 5.0.
        tree.cx = sxw / tree.footprint.size();
        tree.cz = szw / tree.footprint.size();

        // the vanilla distance chain: ring n holds the leaves that a distance n-1 block reaches
        Long2IntOpenHashMap distance = new Long2IntOpenHashMap();
        LongArrayList frontier = new LongArrayList();
        for (class_2338 log : tree.logs) {
            // Seeding logs with distance 0 stops the ring search from treating them as new cells.
            distance.put(log.method_10063(), 0);
            frontier.add(log.method_10063());
        }
        LongOpenHashSet extraSeen = new LongOpenHashSet();
        for (int ring = 1; ring <= 6 && !frontier.isEmpty(); ++ring) {
            LongArrayList next = new LongArrayList();
            for (int i = 0; i < frontier.size(); ++i) {
                long cur = frontier.getLong(i);
                int cx0 = class_2338.method_10061(cur), cy0 = class_2338.method_10071(cur), cz0 = class_2338.method_10083(cur);
                for (class_2350 dir : class_2350.values()) {
                    c.method_10103(cx0 + dir.method_10148(), cy0 + dir.method_10164(), cz0 + dir.method_10165());
                    long k = c.method_10063();
                    // A leaf's first ring is its shortest face-path from the wood, so it is judged
                    // only once.
                    if (distance.containsKey(k)) continue;
                    class_2680 state = level.method_8320(c);
                    if (naturalLeaves(state)) {
                        int vanilla = state.method_11654(class_2397.field_11199);
                        distance.put(k, ring);
                        // A leaf whose own distance is lower than its ring is tied to other wood.
                        // It is recorded but neither kept nor expanded. Example: a distance-2 leaf
                        // first reached on ring 3 is left out.
                        if (ring <= vanilla) {
                            tree.leaves.add(c.method_10062());
                            next.add(k);
                        }
                    } else if (extra(state) && extraSeen.add(k)) {
                        tree.extras.add(c.method_10062());
                    }
                }
            }
            frontier = next;
            // The leaf limit is checked only after a full ring, so the list can go past MAX_LEAVES
            // by up to one ring.
            if (tree.leaves.size() > MAX_LEAVES) {
                tree.truncated = true;
                break;
            }
        }
        if (tree.leaves.size() < 3) return null;
        // vines hang on: follow each one down while the block below is the same vine
        for (int i = 0; i < tree.extras.size() && tree.extras.size() < MAX_EXTRAS; i++) {
            class_2338 p = tree.extras.get(i);
            class_2680 state = level.method_8320(p);
            if (state.method_26204() instanceof class_2541) {
                class_2338 below = p.method_10074();
                if (!extraSeen.contains(below.method_10063())) {
                    class_2680 belowState = level.method_8320(below);
                    if (belowState.method_26204() == state.method_26204()) {
                        extraSeen.add(below.method_10063());
                        tree.extras.add(below);
                    }
                }
            }
        }
        // snow lying on the leaves goes with the crown
        for (class_2338 p : tree.leaves) {
            class_2338 up = p.method_10084();
            // extraSeen stops a block above a leaf from being added twice when it was already
            // found as an extra.
            if (level.method_8320(up).method_26204() instanceof class_2488 && extraSeen.add(up.method_10063()))
                tree.extras.add(up);
        }
        return tree;
    }
}
