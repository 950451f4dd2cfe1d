// Stand-in for Minecraft's Sprite (client.texture.Sprite): one texture's cell in the atlas.
package net.minecraft;

public final class class_1058 {
    private final class_2960 id;
    private final float minU, maxU, minV, maxV;

    class_1058(class_2960 id, float minU, float maxU, float minV, float maxV) {
        this.id = id; this.minU = minU; this.maxU = maxU; this.minV = minV; this.maxV = maxV;
    }

    /** The texture id, e.g. "minecraft:block/oak_log". */
    public class_2960 getId() { return id; }

    /** Atlas u at the fraction (0..1) across the sprite. */
    public float method_4580(float f) { return minU + (maxU - minU) * f; }

    /** Atlas v at the fraction (0..1) down the sprite. */
    public float method_4570(float f) { return minV + (maxV - minV) * f; }
}
