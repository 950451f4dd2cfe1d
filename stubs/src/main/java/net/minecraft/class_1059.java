// Stand-in for Minecraft's SpriteAtlasTexture (client.texture.SpriteAtlasTexture): the block atlas, one sprite per texture id on a grid.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class class_1059 {
    public static final class_2960 field_5275 = class_2960.method_60655("minecraft", "textures/atlas/blocks.png");
    /** The block atlas (items share it). */
    public static final class_1059 BLOCKS = new class_1059();
    /** Cells per atlas edge. */
    private static final int GRID = 64;

    private final Map<class_2960, class_1058> byId = new HashMap<>();
    private final List<class_1058> cells = new ArrayList<>();

    private class_1059() {}

    /** The sprite of a texture id; a texture seen for the first time takes the next free cell. */
    public class_1058 getSprite(class_2960 id) {
        // Any id, even one never loaded, gets a new cell here, while Minecraft's atlas gives the
        // missing-texture sprite for an id it did not stitch.
        return byId.computeIfAbsent(id, k -> {
            int i = cells.size();
            float u = (float) (i % GRID) / GRID, v = (float) (i / GRID) / GRID;
            class_1058 s = new class_1058(k, u, u + 1f / GRID, v, v + 1f / GRID);
            cells.add(s);
            return s;
        });
    }

    /** The sprite whose cell holds the atlas coordinates, or null outside every sprite. */
    public class_1058 spriteAt(float u, float v) {
        if (u < 0 || v < 0 || u >= 1 || v >= 1) return null;
        int i = (int) (v * GRID) * GRID + (int) (u * GRID);
        return i < cells.size() ? cells.get(i) : null;
    }
}
