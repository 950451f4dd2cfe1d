package bribelor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

/** One cut: a convex solid in block coordinates, stored as half-space planes (nx, ny, nz, d),
 *  each meaning `n·p <= d`. A point is inside the cut when it satisfies every plane. */
public record Cutter(long notch, float[] planes) {

    public static final Codec<Cutter> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.optionalFieldOf("n", 0L).forGetter(Cutter::notch),
            Codec.FLOAT.listOf().fieldOf("p").forGetter(c -> {
                List<Float> l = new ArrayList<>(c.planes.length);
                for (float f : c.planes) {
                    l.add(f);
                }
                return l;
            })
    ).apply(i, (n, l) -> {
        // Floats that do not complete a plane are dropped. For example, 10 values keep 8, which is
        // two planes.
        int len = l.size() - l.size() % 4;
        float[] p = new float[len];
        for (int k = 0; k < len; k++) {
            p[k] = l.get(k);
        }
        return new Cutter(n, p);
    }));

    /** Number of planes. */
    public int count() {
        return planes.length / 4;
    }

    public boolean contains(double x, double y, double z) {
        float[] p = planes;
        for (int i = 0; i < p.length; i += 4) {
            // The comparison is strict, so a point lying on a plane counts as inside.
            if (p[i] * x + p[i + 1] * y + p[i + 2] * z > p[i + 3]) {
                return false;
            }
        }
        return true;
    }

    public Cutter shifted(double dx, double dy, double dz) {
        float[] p = planes.clone();
        for (int i = 0; i < p.length; i += 4) {
            // The result contains q exactly when this cut contains q + (dx, dy, dz). For example,
            // x <= 1 shifted by dx = 1 becomes x <= 0.
            p[i + 3] = (float) (planes[i + 3] - planes[i] * dx - planes[i + 1] * dy - planes[i + 2] * dz);
        }
        return new Cutter(notch, p);
    }

    /** True if any corner of the 16x16x16 voxel grid lies inside the cut. */
    public boolean touchesBlock() {
        // Seventeen steps per axis reach the far corners, from 0 to 16/16.
        for (int y = 0; y < 17; y++) {
            for (int z = 0; z < 17; z++) {
                for (int x = 0; x < 17; x++) {
                    if (contains(x / 16.0, y / 16.0, z / 16.0)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** True where no cut contains the point. */
    public static boolean solid(List<Cutter> cuts, double x, double y, double z) {
        int n = cuts.size();
        for (int i = 0; i < n; i++) {
            if (cuts.get(i).contains(x, y, z)) {
                return false;
            }
        }
        return true;
    }

    /** Full mask with every voxel cleared whose centre lies inside some cut. */
    public static long[] voxels(List<Cutter> cuts) {
        long[] bits = Mask.full();
        // No cuts means a full mask, without testing 4096 centres.
        if (cuts.isEmpty()) {
            return bits;
        }
        int n = Mask.N;
        for (int y = 0; y < n; y++) {
            for (int z = 0; z < n; z++) {
                for (int x = 0; x < n; x++) {
                    // Only voxel centres are tested, so a cut that clips a voxel without reaching
                    // its centre leaves it solid.
                    if (!solid(cuts, (x + .5) / n, (y + .5) / n, (z + .5) / n)) {
                        Mask.clear(bits, Mask.idx(x, y, z));
                    }
                }
            }
        }
        return bits;
    }

    /** A wedge with its edge at height y0 through (ax, az), opening along the horizontal normal
     * (nx, nz): at distance s along the normal it spans y0 - tanDown * s to y0 + tanUp * s. */
    public static Cutter wedge(long notch, double ax, double az, double y0, double nx, double nz, double tanUp, double tanDown) {
        // With s = n·(p - a), the planes read y <= y0 + tanUp * s and y >= y0 - tanDown * s. For
        // tanUp = 1, tanDown = 0 and s = 0.5, this spans y0 to y0 + 0.5. Where s < 0 and both
        // tangents are positive, nothing satisfies both planes.
        double na = nx * ax + nz * az;
        float[] p = {
            (float) (-tanUp * nx), 1, (float) (-tanUp * nz), (float) (y0 - tanUp * na),
            (float) (-tanDown * nx), -1, (float) (-tanDown * nz), (float) (-y0 - tanDown * na)
        };
        return new Cutter(notch, p);
    }

    /** The half-space `n·p >= d`. */
    public static Cutter beyond(double nx, double ny, double nz, double d) {
        // Negating every term turns n·p >= d into the stored form -n·p <= -d.
        return new Cutter(0, new float[]{(float) -nx, (float) -ny, (float) -nz, (float) -d});
    }
}
