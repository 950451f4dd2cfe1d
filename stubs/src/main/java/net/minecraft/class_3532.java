// Stand-in for Minecraft's MathHelper (util.math.MathHelper).
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static int method_15357(double v) { return (int) Math.floor(v); }
    /**
     * Exact Math.sin and Math.cos here, while Minecraft's MathHelper reads both from a lookup
     * table.
     */
    public static float method_15374(float v) { return (float) Math.sin(v); }
    public static float method_15362(float v) { return (float) Math.cos(v); }
    public static float method_16439(float t, float a, float b) { return a + t * (b - a); }
}
