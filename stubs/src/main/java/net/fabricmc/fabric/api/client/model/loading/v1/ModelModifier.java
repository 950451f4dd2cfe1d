// Stand-in for Fabric API's ModelModifier: the hook that may replace a baked model, with the phase for wrapping models.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_2960;

public interface ModelModifier {
    /** The phase for modifiers that wrap models; the stand-in runs all modifiers in registration order. */
    class_2960 WRAP_PHASE = class_2960.method_60655("fabric", "wrap");

    @FunctionalInterface
    interface AfterBake {
        /** The model to use instead, or the same model. */
        class_1087 modifyModelAfterBake(class_1087 model, Context context);

        interface Context {
            /** The block state's (or item's "inventory") model id. */
            class_1091 topLevelId();
        }
    }
}
