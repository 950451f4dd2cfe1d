// Stand-in for Minecraft's Properties (state.property.Properties): the shared properties the mod and the stand-in use.
package net.minecraft;

public final class class_2741 {
    private class_2741() {}

    public static final class_2746 field_12546 = class_2746.of("down");
    public static final class_2746 field_12519 = class_2746.of("up");
    public static final class_2746 field_12489 = class_2746.of("north");
    public static final class_2746 field_12540 = class_2746.of("south");
    public static final class_2746 field_12527 = class_2746.of("west");
    public static final class_2746 field_12487 = class_2746.of("east");
    public static final class_2758 DISTANCE_1_7 = class_2758.of("distance", 1, 7);
    public static final class_2746 PERSISTENT = class_2746.of("persistent");
    public static final class_2754<class_2350.class_2351> AXIS = class_2754.of("axis", class_2350.class_2351.class, "x", "y", "z");
}
