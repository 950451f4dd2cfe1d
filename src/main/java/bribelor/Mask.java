package bribelor;

import java.util.Arrays;

import net.minecraft.class_2350;

/** A 16³ voxel mask of a block, one bit per voxel, packed x fastest, then z, then y, into 64
 *  longs. */
public final class Mask {
    public static final int N = 16;
    /**
     * 4096 voxels at 64 bits per word make 64 words.
     */
    public static final int WORDS = N * N * N / 64;
    public static final int VOXELS = N * N * N;
    public static final float VOX = 1F / N;

    private Mask() {}

    /**
     * Every bit set, meaning the whole block is present.
     */
    public static long[] full() {
        long[] m = new long[WORDS];
        Arrays.fill(m, -1L);
        return m;
    }

    /**
     * x runs fastest: idx(1,0,0) is 1, idx(0,0,1) is 16 and idx(0,1,0) is 256. Bit i lives in word
     * i >> 6 at position i & 63.
     */
    public static int idx(int x, int y, int z) { return (y * N + z) * N + x; }

    public static boolean get(long[] m, int x, int y, int z) {
        int i = idx(x, y, z);
        return (m[i >> 6] >>> (i & 63) & 1) != 0;
    }

    public static boolean get(long[] m, int i) { return (m[i >> 6] >>> (i & 63) & 1) != 0; }

    public static void clear(long[] m, int i) { m[i >> 6] &= ~(1L << (i & 63)); }

    public static void set(long[] m, int i) { m[i >> 6] |= 1L << (i & 63); }

    public static int count(long[] m) {
        int n = 0;
        for (long w : m) n += Long.bitCount(w);
        return n;
    }

    public static boolean isEmpty(long[] m) {
        for (long w : m) if (w != 0) return false;
        return true;
    }

    public static boolean isFull(long[] m) {
        for (long w : m) if (w != -1L) return false;
        return true;
    }

    /** One row along x: 16 voxels packed into 16 bits, x=0 in the lowest. Fits a quarter of a
     *  word, so four rows share each. */
    public static int row(long[] m, int y, int z) {
        int r = y * N + z;
        // Row r = y*16 + z sits in word r >> 2 at bit 16 × (r & 3). For example, y 1, z 5 gives r
        // 21, which is word 5, bits 16..31.
        return (int) (m[r >> 2] >>> ((r & 3) << 4)) & 0xFFFF;
    }

    /** Whether a 16×16 face of the cube is entirely present. */
    public static boolean faceFull(long[] m, class_2350 d) {
        switch (d) {
            // Words 0..3 hold the 16 rows of y 0, and words 60..63 those of y 15.
            case field_11033: return m[0] == -1L && m[1] == -1L && m[2] == -1L && m[3] == -1L;
            case field_11036: return m[60] == -1L && m[61] == -1L && m[62] == -1L && m[63] == -1L;
            case field_11043: {
                // z faces take one full row from each y layer.
                for (int y = 0; y < N; y++) if (row(m, y, 0) != 0xFFFF) return false;
                return true;
            }
            case field_11035: {
                for (int y = 0; y < N; y++) if (row(m, y, N - 1) != 0xFFFF) return false;
                return true;
            }
            // x faces take one bit from every row, so every word is tested
            case field_11039: {
                // Bit 0 of each 16-bit row is x 0, and bit 15 below is x 15.
                for (long w : m) if ((w & 0x0001_0001_0001_0001L) != 0x0001_0001_0001_0001L) return false;
                return true;
            }
            default: {
                for (long w : m) if ((w & 0x8000_8000_8000_8000L) != 0x8000_8000_8000_8000L) return false;
                return true;
            }
        }
    }

    /** All six faces at once, one bit per direction ordinal. */
    public static int fullFaces(long[] m) {
        int f = 0;
        // The result depends on the enum's ordinal order.
        for (class_2350 d : class_2350.values()) if (faceFull(m, d)) f |= 1 << d.ordinal();
        return f;
    }

    /** Extent of the present voxels, min then max, in 0..16: {x0, y0, z0, x1, y1, z1}. All
     *  zeros when the grid is empty. */
    public static int[] bounds(long[] m) {
        // Minima start at 16 and maxima at 0, so the first non-empty row sets both. Maxima are
        // exclusive.
        int x0 = N, y0 = N, z0 = N, x1 = 0, y1 = 0, z1 = 0;
        for (int y = 0; y < N; y++) {
            for (int z = 0; z < N; z++) {
                int r = row(m, y, z);
                if (r == 0) continue;
                y0 = Math.min(y0, y); y1 = Math.max(y1, y + 1);
                z0 = Math.min(z0, z); z1 = Math.max(z1, z + 1);
                x0 = Math.min(x0, Integer.numberOfTrailingZeros(r));
                // This is one past the highest set bit: row 0b0110 gives x0 1 and x1 3.
                x1 = Math.max(x1, 32 - Integer.numberOfLeadingZeros(r));
            }
        }
        // x1 stays 0 only when every row was empty, because any set bit makes it at least 1.
        return x1 == 0 ? new int[6] : new int[]{x0, y0, z0, x1, y1, z1};
    }
}
