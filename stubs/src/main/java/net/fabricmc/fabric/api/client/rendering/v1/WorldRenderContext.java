// Stand-in for Fabric API's WorldRenderContext: what a world render event listener may draw with.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/** The matrix stack is at the camera position: draw camera-relative. */
public record WorldRenderContext(class_4184 camera, class_4597 consumers, class_4587 matrixStack) {}
