// Stand-in for Minecraft's BlockTags (registry.tag.BlockTags): the block tags the mod reads.
package net.minecraft;

public final class class_3481 {
    private class_3481() {}

    public static final class_6862<class_2248> field_15459 = class_6862.of("stairs");
    public static final class_6862<class_2248> field_15469 = class_6862.of("slabs");
    public static final class_6862<class_2248> field_15471 = class_6862.of("planks");
    public static final class_6862<class_2248> field_15475 = class_6862.of("logs");
    public static final class_6862<class_2248> field_15479 = class_6862.of("wool_carpets");
    public static final class_6862<class_2248> field_15481 = class_6862.of("wool");
    public static final class_6862<class_2248> field_15487 = class_6862.of("trapdoors");
    public static final class_6862<class_2248> field_15490 = class_6862.of("impermeable");
    public static final class_6862<class_2248> field_15495 = class_6862.of("doors");
    public static final class_6862<class_2248> field_15504 = class_6862.of("walls");
    public static final class_6862<class_2248> field_16443 = class_6862.of("beds");
    public static final class_6862<class_2248> field_16584 = class_6862.of("fences");
    public static final class_6862<class_2248> field_25147 = class_6862.of("fence_gates");
    public static final class_6862<class_2248> field_39030 = class_6862.of("overworld_natural_logs");
    public static final class_6862<class_2248> field_41282 = class_6862.of("all_signs");
}
