// Stand-in for Minecraft's BlockPos (util.math.BlockPos): a block position, packable into a long.
package net.minecraft;

public class class_2338 extends class_2382 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);
    // 26 bits for x and z, 12 for y, as a packed long: x high, then z, then y low
    private static final int XZ = 26, Y = 12;

    public class_2338(int x, int y, int z) { super(x, y, z); }

    public static long method_10064(int x, int y, int z) {
        return ((long) x & ((1L << XZ) - 1)) << (XZ + Y) | ((long) z & ((1L << XZ) - 1)) << Y | ((long) y & ((1L << Y) - 1));
    }
    public static int method_10061(long l) { return (int) (l << (64 - XZ - XZ - Y) >> (64 - XZ)); }
    public static int method_10071(long l) { return (int) (l << (64 - Y) >> (64 - Y)); }
    public static int method_10083(long l) { return (int) (l << (64 - XZ - Y) >> (64 - XZ)); }
    public static class_2338 method_10092(long l) { return new class_2338(method_10061(l), method_10071(l), method_10083(l)); }
    public long method_10063() { return method_10064(x, y, z); }

    public static class_2338 method_49638(class_2374 p) {
        return new class_2338(class_3532.method_15357(p.method_10216()), class_3532.method_15357(p.method_10214()),
                class_3532.method_15357(p.method_10215()));
    }

    public class_2338 method_10062() { return this; }
    public class_2338 method_10074() { return offset(0, -1, 0); }
    public class_2338 method_10084() { return offset(0, 1, 0); }
    /**
     * Always makes a new position, while the game's BlockPos gives back itself when all three
     * offsets are zero.
     */
    public class_2338 offset(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }
    public class_2338 offset(class_2350 d) { return offset(d.method_10148(), d.method_10164(), d.method_10165()); }

    /** BlockPos.Mutable: a position that can be moved in place. */
    public static class class_2339 extends class_2338 {
        public class_2339() { super(0, 0, 0); }

        public class_2339 method_10103(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
        public class_2339 method_10102(double x, double y, double z) {
            return method_10103(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
        }
        public class_2339 method_10100(int dx, int dy, int dz) { return method_10103(x + dx, y + dy, z + dz); }
        @Override public class_2338 method_10062() { return new class_2338(x, y, z); }
    }
}
