// Stand-in for Minecraft's LightmapTextureManager (client.render.LightmapTextureManager): packing of light levels.
package net.minecraft;

public final class class_765 {
    private class_765() {}

    /** Block light level x 16 in the low half, sky light level x 16 in the high half. */
    public static int method_23687(int block, int sky) { return block << 4 | sky << 20; }
}
