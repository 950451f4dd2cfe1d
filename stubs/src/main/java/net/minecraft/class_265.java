// Stand-in for Minecraft's VoxelShape (util.shape.VoxelShape): a block's shape as boxes in block-local coordinates.
package net.minecraft;

import java.util.List;

public class class_265 {
    private final List<class_238> boxes;
    private Boolean fullCube;

    protected class_265(List<class_238> boxes) { this.boxes = List.copyOf(boxes); }

    public List<class_238> method_1090() { return boxes; }

    public boolean method_1110() { return boxes.isEmpty(); }

    /** The largest coordinate along the axis; 0 for an empty shape. */
    public double method_1105(class_2350.class_2351 axis) {
        // An empty shape gives 0 here, where the game's getMax gives negative infinity.
        double max = boxes.isEmpty() ? 0 : Double.NEGATIVE_INFINITY;
        for (class_238 b : boxes) max = Math.max(max, switch (axis) {
            case field_11048 -> b.maxX;
            case field_11052 -> b.maxY;
            case field_11051 -> b.maxZ;
        });
        return max;
    }

    /** Whether the boxes cover the whole cell 0..1 on every axis. */
    public boolean isFullCube() {
        if (fullCube == null) fullCube = covers();
        return fullCube;
    }

    // Splits the cell at every box face and checks that each piece lies in some box.
    private boolean covers() {
        double[] xs = cuts(0), ys = cuts(1), zs = cuts(2);
        for (int i = 0; i + 1 < xs.length; i++)
            for (int j = 0; j + 1 < ys.length; j++)
                for (int k = 0; k + 1 < zs.length; k++) {
                    double x = (xs[i] + xs[i + 1]) / 2, y = (ys[j] + ys[j + 1]) / 2, z = (zs[k] + zs[k + 1]) / 2;
                    if (boxes.stream().noneMatch(b -> b.method_1008(x, y, z))) return false;
                }
        return true;
    }

    private double[] cuts(int axis) {
        java.util.TreeSet<Double> s = new java.util.TreeSet<>(List.of(0.0, 1.0));
        for (class_238 b : boxes) {
            double lo = axis == 0 ? b.minX : axis == 1 ? b.minY : b.minZ, hi = axis == 0 ? b.maxX : axis == 1 ? b.maxY : b.maxZ;
            if (lo > 0 && lo < 1) s.add(lo);
            if (hi > 0 && hi < 1) s.add(hi);
        }
        return s.stream().mapToDouble(Double::doubleValue).toArray();
    }

    /**
     * Where the segment from..to first enters one of the boxes placed at pos: {t in [0, 1], ordinal of the face
     * entered}, or null when it misses. A segment starting inside a box enters at t 0.
     */
    public double[] raycast(class_243 from, class_243 to, class_2338 pos) {
        // A zero-length segment can still hit here, at t 0 when from lies in a box, where the
        // game's raycast returns null for a near-zero segment.
        double[] o = {from.field_1352 - pos.method_10263(), from.field_1351 - pos.method_10264(), from.field_1350 - pos.method_10260()};
        double[] d = {to.field_1352 - from.field_1352, to.field_1351 - from.field_1351, to.field_1350 - from.field_1350};
        // the face entered when moving along +axis, and along -axis: west/east, down/up, north/south
        int[][] face = {{4, 5}, {0, 1}, {2, 3}};
        double[] best = null;
        for (class_238 b : boxes) {
            double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
            double enter = Double.NEGATIVE_INFINITY, exit = Double.POSITIVE_INFINITY;
            int side = -1;
            boolean miss = false;
            for (int a = 0; a < 3 && !miss; a++) {
                if (d[a] == 0) {
                    miss = o[a] < lo[a] || o[a] > hi[a];
                    continue;
                }
                double t0 = (lo[a] - o[a]) / d[a], t1 = (hi[a] - o[a]) / d[a];
                int s = face[a][d[a] > 0 ? 0 : 1];
                if (t0 > t1) { double t = t0; t0 = t1; t1 = t; }
                if (t0 > enter) { enter = t0; side = s; }
                exit = Math.min(exit, t1);
                miss = enter > exit;
            }
            if (miss || exit < 0 || enter > 1) continue;
            double t = Math.max(enter, 0);
            if (best == null || t < best[0]) best = new double[]{t, side};
        }
        return best;
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
