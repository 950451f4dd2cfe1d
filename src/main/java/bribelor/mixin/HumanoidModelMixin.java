/*
 * Hooks the end of the biped model's setupAnim so that ThirdPerson.pose can overwrite the limb
 * angles after the model has set its own. Each call passes the model itself and the entity being
 * posed.
 */
package bribelor.mixin;

import bribelor.client.ThirdPerson;

import net.minecraft.class_1309;
import net.minecraft.class_572;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Poses the arms and body for a chop once the biped model has set up its own angles. */
@Mixin(class_572.class)
public class HumanoidModelMixin {

    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void bribelor$pose(class_1309 entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                               float netHeadYaw, float headPitch, CallbackInfo ci) {
        // The double cast through Object lets the mixin class be treated as the model it is merged
        // into.
        ThirdPerson.pose((class_572<?>) (Object) this, entity);
    }
}
