/*
 * Injects at the tail of the target's bobHurt, so once that method has run the pose stack gets up
 * to two extra rotations, in degrees, taken from Shake.now for the current partial tick.
 */
package bribelor.mixin;

import bribelor.client.Shake;

import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds bribelor's camera shake after the hurt bob. */
@Mixin(class_757.class)
public class GameRendererMixin {

    @Inject(method = "bobHurt", at = @At("TAIL"))
    private void bribelor$shake(class_4587 poseStack, float partialTicks, CallbackInfo ci) {
        float[] s = Shake.now(partialTicks);
        // A zero entry skips its rotation, so when both entries are zero the pose is left
        // unchanged.
        if (s[0] != 0) {
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(s[0]));
        }
        if (s[1] != 0) {
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(s[1]));
        }
    }
}
