/*
 * Spawns one falling-leaf particle at a point, with a small random horizontal drift.
 */
package bribelor.client;

import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_638;

final class Leaves {

    private Leaves() {}

    static void fall(class_638 level, class_2680 leaves, class_243 at, class_5819 rnd) {
        // States of class_2246.field_42731 use their own particle type; every other state gets a
        // block-state particle carrying that state.
        class_2394 type = leaves.method_27852(class_2246.field_42731)
                ? class_2398.field_43379
                : new class_2388(class_2398.field_11217, leaves);
        // Drift on x and z is centred on zero by subtracting 0.5 and scaled by 0.1; the vertical
        // speed starts at zero.
        level.method_8406(type, at.field_1352, at.field_1351, at.field_1350,
                (rnd.method_43058() - 0.5) * 0.1, 0, (rnd.method_43058() - 0.5) * 0.1);
    }
}
