// Stand-in for Minecraft's Stats (stat.Stats): the stat types the mod counts.
package net.minecraft;

public final class class_3468 {
    private class_3468() {}

    /** Times an item was used. */
    public static final class_3448<class_1792> field_15372 = new class_3448<>("used");
}
