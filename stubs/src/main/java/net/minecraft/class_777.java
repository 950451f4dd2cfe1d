// Stand-in for Minecraft's BakedQuad (client.render.model.BakedQuad): four vertices in the game's 8-int layout.
package net.minecraft;

public final class class_777 {
    /** Ints per vertex: x, y, z (float bits), color (ARGB), u, v (float bits), light, normal (packed bytes). */
    public static final int STRIDE = 8;

    private final int[] vertexData;
    private final class_2350 face;

    /**
     * The game's BakedQuad also carries a tint index, a shade flag and its sprite.
     */
    public class_777(int[] vertexData, class_2350 face) {
        this.vertexData = vertexData;
        this.face = face;
    }

    public int[] method_3357() { return vertexData; }

    public class_2350 method_3358() { return face; }
}
