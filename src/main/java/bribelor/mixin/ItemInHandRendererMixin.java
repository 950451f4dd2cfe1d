package bribelor.mixin;

import bribelor.client.FirstPerson;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets bribelor draw the first-person arm and item itself; vanilla rendering is
 *  cancelled when it does. */
@Mixin(class_759.class)
public class ItemInHandRendererMixin {

    /**
     * HEAD plus cancellable lets bribelor decide before vanilla draws anything for this hand.
     * Cancelling skips the whole vanilla arm and item render.
     */
    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void bribelor$chop(class_742 player, float frameInterp, float xRot,
                            class_1268 hand, float attack, class_1799 itemStack,
                            float inverseArmHeight, class_4587 poseStack,
                            class_4597 buffers, int lightCoords, CallbackInfo ci) {
        // The cast through Object turns the mixin instance into the target type. A true result
        // means bribelor has already drawn this hand.
        if (FirstPerson.render((class_759)(Object)this, player, frameInterp, hand,
                itemStack, inverseArmHeight, poseStack, buffers, lightCoords)) {
            ci.cancel();
        }
    }
}
