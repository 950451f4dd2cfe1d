/*
 * Holds the mod's six sound events, each registered by init under an id built with BribelorMod.id.
 * onInitialize calls init, and the fields stay null until it has run.
 */
package bribelor;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/** The sound events the mod registers. */
public final class BribelorSounds {
    public static class_3414 CHOP;
    public static class_3414 SWISH;
    public static class_3414 CREAK;
    public static class_3414 CRACK;
    public static class_3414 RUSH;
    public static class_3414 CRASH;

    private BribelorSounds() {}

    private static class_3414 register(String name) {
        class_2960 id = BribelorMod.id(name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    static void init() {
        CHOP = register("chop");
        SWISH = register("swish");
        CREAK = register("creak");
        CRACK = register("crack");
        RUSH = register("rush");
        CRASH = register("crash");
    }
}
