// Stand-in for Minecraft's FluidState (fluid.FluidState): a fluid and whether it is a still source.
package net.minecraft;

public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610(class_3611.EMPTY, false);

    private final class_3611 fluid;
    private final boolean still;

    public class_3610(class_3611 fluid, boolean still) {
        this.fluid = fluid;
        this.still = still;
    }

    public boolean method_15769() { return fluid == class_3611.EMPTY; }

    public boolean method_15771() { return still; }
}
