// Stand-in for Minecraft's Items (item.Items): the stand-in's items. Each block's item is Block.asItem(); this adds the items that are no block.
package standin;

import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3489;
import net.minecraft.class_7923;

public final class Items {
    private Items() {}

    /** The empty stack's item: air's block item. */
    public static final class_1792 AIR = class_2246.field_10124.asItem();
    /** In the axes tag; 250 uses; speed 6 on the blocks of Blocks.MINEABLE_AXE. */
    public static final class_1792 IRON_AXE = register("iron_axe",
            new class_1792(new class_1792.Settings().maxDamage(250).tool(class_2246.MINEABLE_AXE, 6)));
    public static final class_1792 STICK = register("stick", new class_1792(new class_1792.Settings()));

    static {
        // The axes tag is filled here in code, while the game fills item tags from data packs when
        // it loads them.
        class_3489.field_42612.values.add(IRON_AXE);
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.ITEM, class_2960.method_60655("minecraft", path), item);
    }
}
