// Stand-in for Minecraft's Blocks (block.Blocks): the vanilla blocks used, registered with items and tags on first touch.
package net.minecraft;

import java.util.List;

public final class class_2246 {
    private class_2246() {}

    /** The stand-in's tag of blocks an axe mines fast. */
    public static final class_6862<class_2248> MINEABLE_AXE = class_6862.of("mineable/axe");

    public static final class_2248 field_10124 = register("air", new class_2248(settings().air().noCollision().replaceable()));
    public static final class_2248 field_10219 = register("grass_block", new class_2248(settings().method_9632(0.6F)
            .method_9626(class_2498.GRASS)), "cutout_mipped");
    public static final class_2248 field_10566 = register("dirt", new class_2248(settings().method_9632(0.5F)
            .method_9626(class_2498.GRAVEL)));
    public static final class_2248 field_10520 = register("podzol", new class_2248(settings().method_9632(0.5F)
            .method_9626(class_2498.GRAVEL)));
    public static final class_2248 field_10402 = register("mycelium", new class_2248(settings().method_9632(0.6F)
            .method_9626(class_2498.GRASS)));
    public static final class_2248 field_10194 = register("dirt_path", new class_2248(settings().method_9632(0.65F)
            .method_9626(class_2498.GRASS).shape(class_259.method_1081(0, 0, 0, 1, 15 / 16.0, 1))));
    public static final class_2248 field_10362 = register("farmland", new class_2248(settings().method_9632(0.6F)
            .method_9626(class_2498.GRAVEL).shape(class_259.method_1081(0, 0, 0, 1, 15 / 16.0, 1))));
    public static final class_2248 field_10102 = register("sand", new class_2248(settings().method_9632(0.5F)
            .method_9626(class_2498.SAND)));
    public static final class_2248 field_10515 = register("netherrack", new class_2248(settings().method_9632(0.4F).requiresTool()));
    public static final class_2248 field_22120 = register("crimson_nylium", new class_2248(settings().method_9632(0.4F).requiresTool()));
    public static final class_2248 field_22113 = register("warped_nylium", new class_2248(settings().method_9632(0.4F).requiresTool()));
    public static final class_2248 field_10375 = register("tnt", new class_2248(settings().method_9626(class_2498.GRASS)));
    public static final class_2248 SHORT_GRASS = register("short_grass", new class_2248(settings().method_9626(class_2498.GRASS)
            .noCollision().replaceable().shape(class_259.method_1081(2 / 16.0, 0, 2 / 16.0, 14 / 16.0, 13 / 16.0, 14 / 16.0))), "cutout");
    public static final class_2248 GLASS = register("glass", new class_2248(settings().method_9632(0.3F)
            .method_9626(class_2498.field_11537).nonOpaque()), "cutout");
    public static final class_2248 field_10431 = register("oak_log", new class_2465(wood()));
    public static final class_2248 STRIPPED_OAK_LOG = register("stripped_oak_log", new class_2465(wood()));
    public static final class_2248 field_10161 = register("oak_planks", new class_2248(wood()));
    public static final class_2248 field_10504 = register("bookshelf", new class_2248(wood().method_9632(1.5F)));
    public static final class_2248 field_9980 = register("crafting_table", new class_2304(wood().method_9632(2.5F)));
    /**
     * Smithing, fletching and cartography tables are plain CraftingTableBlock objects here, while
     * Minecraft gives each its own subclass of it.
     */
    public static final class_2248 field_16329 = register("smithing_table", new class_2304(wood().method_9632(2.5F)));
    public static final class_2248 field_16331 = register("fletching_table", new class_2304(wood().method_9632(2.5F)));
    public static final class_2248 field_16336 = register("cartography_table", new class_2304(wood().method_9632(2.5F)));
    public static final class_2248 OAK_LEAVES = register("oak_leaves", new class_2397(leaves()), "cutout_mipped");
    /**
     * Cherry leaves are a plain LeavesBlock here, while Minecraft gives them a subclass that also
     * spawns falling petal particles.
     */
    public static final class_2248 field_42731 = register("cherry_leaves", new class_2397(leaves()), "cutout_mipped");

    static {
        // Tags are filled in code here, while Minecraft loads tag contents from data packs.
        class_3481.field_15475.values.addAll(List.of(field_10431, STRIPPED_OAK_LOG));
        class_3481.field_39030.values.add(field_10431);
        class_3481.field_15471.values.add(field_10161);
        class_3481.field_15490.values.add(GLASS);
        MINEABLE_AXE.values.addAll(List.of(field_10431, STRIPPED_OAK_LOG, field_10161, field_10504, field_9980,
                field_16329, field_16331, field_16336));
    }

    private static class_4970.class_2251 settings() { return class_4970.class_2251.method_9637(); }

    private static class_4970.class_2251 wood() {
        return settings().method_9632(2.0F).method_9626(class_2498.field_11547);
    }

    private static class_4970.class_2251 leaves() {
        return settings().method_9632(0.2F).method_9626(class_2498.GRASS).nonOpaque();
    }

    private static class_2248 register(String path, class_2248 block, String renderLayer) {
        block.renderLayer = renderLayer;
        return register(path, block);
    }

    /** Registers the block and a block item under the same id. */
    private static class_2248 register(String path, class_2248 block) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        class_2378.method_10230(class_7923.field_41175, id, block);
        // The block item is registered together with the block here, while in Minecraft the item
        // registry does that separately.
        block.item = class_2378.method_10230(class_7923.ITEM, id, new class_1792(new class_1792.Settings()));
        return block;
    }
}
