/*
 * Calls ThirdPerson.turnItem inside renderArmWithItem just before the held item is drawn, so the
 * turn lands on the pose stack that the draw call then uses.
 */
package bribelor.mixin;

import bribelor.client.ThirdPerson;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Tilts the third-person held item for a chop, just before the item is drawn. */
@Mixin(class_989.class)
public class ItemInHandLayerMixin {

    /**
     * An INVOKE point runs the hook right before each call to the target method. By then the
     * method has finished its own work on the pose stack, and the turn is added on top of it.
     */
    @Inject(method = "renderArmWithItem", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_759;method_3233(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;ZLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V"))
    private void bribelor$tilt(class_1309 entity, class_1799 stack, class_811 mode, class_1306 arm,
                               class_4587 poseStack, class_4597 buffers, int light, CallbackInfo ci) {
        // The CallbackInfo is never cancelled, so the item is always drawn after the turn.
        ThirdPerson.turnItem(entity, arm, poseStack);
    }
}
