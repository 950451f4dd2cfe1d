// Stand-in for Fabric API's QuadEmitter (renderer API): builds one quad at a time and emits it.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.minecraft.class_2350;

public interface QuadEmitter {
    QuadEmitter pos(int vertex, float x, float y, float z);

    QuadEmitter uv(int vertex, float u, float v);

    /** ARGB vertex color. */
    QuadEmitter color(int vertex, int color);

    /** Tint index; -1 is untinted. */
    QuadEmitter colorIndex(int index);

    /** The face whose neighbour hides this quad, or null for a quad never culled. */
    QuadEmitter cullFace(class_2350 face);

    /** The face the quad mainly looks toward, for light and shade. */
    QuadEmitter nominalFace(class_2350 face);

    /** Sends the quad on and starts a fresh one. */
    QuadEmitter emit();
}
