// Stand-in for Minecraft's MapColor (block.MapColor): only the constant the mod passes; the stand-in draws no maps.
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_15996 = new class_3620();

    private class_3620() {}
}
