// Stand-in for Minecraft's OverlayTexture (client.render.OverlayTexture): the packed overlay of an undamaged, unflashed vertex.
package net.minecraft;

public final class class_4608 {
    private class_4608() {}

    /** u 0 (no white flash), v 10 (no red hurt tint), packed as u | v << 16. */
    public static final int field_21444 = 10 << 16;
}
