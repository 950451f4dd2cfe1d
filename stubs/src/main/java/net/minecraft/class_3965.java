// Stand-in for Minecraft's BlockHitResult (util.hit.BlockHitResult): a ray that met a block, or missed.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2350 side;
    private final class_2338 blockPos;
    private final boolean missed;

    /**
     * Minecraft's constructor also takes an inside-block flag; this stub keeps no such flag.
     */
    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos) {
        this(false, pos, side, blockPos);
    }

    private class_3965(boolean missed, class_243 pos, class_2350 side, class_2338 blockPos) {
        super(pos);
        this.missed = missed;
        this.side = side;
        this.blockPos = blockPos;
    }

    public static class_3965 createMissed(class_243 pos, class_2350 side, class_2338 blockPos) {
        return new class_3965(true, pos, side, blockPos);
    }

    public class_2338 method_17777() { return blockPos; }

    public class_2350 getSide() { return side; }

    @Override public class_240 method_17783() { return missed ? class_240.MISS : class_240.field_1332; }

    @Override public String toString() { return missed ? "miss at " + pos : "block " + blockPos.method_23854() + " face " + side + " at " + pos; }
}
