// Stand-in for Minecraft's MapColor (block.MapColor): a block's colour on maps.
package net.minecraft;

public final class class_3620 {
    public static final class_3620 CLEAR = new class_3620(0, 0);
    public static final class_3620 PALE_GREEN = new class_3620(1, 0x7FB238);
    public static final class_3620 PALE_YELLOW = new class_3620(2, 0xF7E9A3);
    public static final class_3620 BRIGHT_RED = new class_3620(4, 0xFF0000);
    public static final class_3620 DARK_GREEN = new class_3620(7, 0x007C00);
    public static final class_3620 DIRT_BROWN = new class_3620(10, 0x976D4D);
    public static final class_3620 STONE_GRAY = new class_3620(11, 0x707070);
    public static final class_3620 field_15996 = new class_3620(13, 0x8F7748);
    public static final class_3620 PINK = new class_3620(20, 0xF27FA5);
    public static final class_3620 PURPLE = new class_3620(24, 0x7F3FB2);
    public static final class_3620 DARK_RED = new class_3620(35, 0x700200);
    public static final class_3620 TEAL = new class_3620(56, 0x167E86);

    public final int id, color;

    private class_3620(int id, int color) {
        this.id = id;
        this.color = color;
    }
}
