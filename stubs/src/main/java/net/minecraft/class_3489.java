// Stand-in for Minecraft's ItemTags (registry.tag.ItemTags).
package net.minecraft;

public final class class_3489 {
    private class_3489() {}

    public static final class_6862<class_1792> field_42612 = class_6862.of("axes");
}
