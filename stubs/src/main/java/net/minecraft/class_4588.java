// Stand-in for Minecraft's VertexConsumer (client.render.VertexConsumer): receives vertices one attribute at a time.
package net.minecraft;

import org.joml.Vector3f;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_22913(float u, float v);

    class_4588 method_60796(int u, int v);

    /** Block light (low 16 bits of packed light) and sky light (high 16 bits). */
    class_4588 method_22921(int block, int sky);

    class_4588 method_22914(float x, float y, float z);

    default class_4588 method_22922(int overlay) { return method_60796(overlay & 0xFFFF, overlay >>> 16 & 0xFFFF); }

    default class_4588 method_60803(int light) { return method_22921(light & 0xFFFF, light >>> 16 & 0xFFFF); }

    /** A vertex at the position moved by the entry's position matrix. */
    default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f p = entry.method_23761().transformPosition(x, y, z, new Vector3f());
        return method_22912(p.x, p.y, p.z);
    }

    /** The normal turned by the entry's normal matrix. */
    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f n = entry.method_56820(x, y, z, new Vector3f());
        return method_22914(n.x, n.y, n.z);
    }

    /** A whole vertex at once; color is ARGB. */
    default void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light,
                              float nx, float ny, float nz) {
        method_22912(x, y, z);
        method_1336(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, color >>> 24);
        method_22913(u, v);
        method_22922(overlay);
        method_60803(light);
        method_22914(nx, ny, nz);
    }
}
