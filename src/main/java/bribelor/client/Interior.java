/*
 * Maps a block state to a substitute state. A fixed set of blocks map to the default state of a
 * chosen block. A state in tag class_3481.field_15475 that has property class_2465.field_11459
 * maps to the registered block in the same namespace named "stripped_" plus its path, with that
 * property's value copied over. Anything else is returned unchanged, including ids that already
 * start with "stripped_" and ids with no such registered block.
 */
package bribelor.client;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2465;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_7923;

final class Interior {

    private Interior() {}

    static class_2680 of(class_2680 state) {
        class_2248 b = state.method_26204();
        if (b == class_2246.field_10219 || b == class_2246.field_10520 || b == class_2246.field_10402
                || b == class_2246.field_10194 || b == class_2246.field_10362)
            return class_2246.field_10566.method_9564();
        if (b == class_2246.field_22120 || b == class_2246.field_22113) return class_2246.field_10515.method_9564();
        if (b == class_2246.field_10504) return class_2246.field_10161.method_9564();
        if (b == class_2246.field_9980 || b == class_2246.field_16331
                || b == class_2246.field_16336 || b == class_2246.field_16329)
            return class_2246.field_10161.method_9564();
        if (b == class_2246.field_10375) return class_2246.field_10102.method_9564();

        if (state.method_26164(class_3481.field_15475) && state.method_28498(class_2465.field_11459)) {
            class_2960 id = class_7923.field_41175.method_10221(b);
            if (!id.method_12832().startsWith("stripped_")) {
                class_2960 stripped = class_2960.method_60655(id.method_12836(), "stripped_" + id.method_12832());
                class_2248 s = class_7923.field_41175.method_17966(stripped).orElse(null);
                // The target must carry the property before its value can be copied with
                // method_11657; otherwise the original state is kept.
                if (s != null && s.method_9564().method_28498(class_2465.field_11459))
                    return s.method_9564().method_11657(class_2465.field_11459, state.method_11654(class_2465.field_11459));
            }
        }
        return state;
    }
}
