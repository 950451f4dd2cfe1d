// Stand-in for Minecraft's Item (item.Item): stack size, durability, and mining speed on a tag of blocks.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxCount, maxDamage;
    private final class_6862<class_2248> mineable;
    private final float miningSpeed;

    public class_1792(Settings settings) {
        maxCount = settings.maxCount;
        maxDamage = settings.maxDamage;
        mineable = settings.mineable;
        miningSpeed = settings.miningSpeed;
    }

    @Override public class_1792 asItem() { return this; }

    public int getMaxCount() { return maxCount; }

    /** Uses before the item breaks; 0 for an item that does not wear. */
    public int getMaxDamage() { return maxDamage; }

    /** The speed factor on a block: the tool's speed on its mineable blocks, else 1. */
    public float getMiningSpeed(class_2680 state) { return mineable != null && state.method_26164(mineable) ? miningSpeed : 1; }

    /** Whether this is the right tool for the block. */
    public boolean isSuitableFor(class_2680 state) { return mineable != null && state.method_26164(mineable); }

    /** The item's registry id, e.g. "minecraft:oak_log". */
    @Override public String toString() { return String.valueOf(class_7923.ITEM.method_10221(this)); }

    /** Item.Settings. */
    public static class Settings {
        int maxCount = 64, maxDamage;
        class_6862<class_2248> mineable;
        float miningSpeed = 1;

        /** A wearing item: one per stack. */
        public Settings maxDamage(int uses) { maxDamage = uses; maxCount = 1; return this; }

        /** A tool: the speed factor on the blocks of the tag, which it is also suitable for. */
        public Settings tool(class_6862<class_2248> blocks, float speed) { mineable = blocks; miningSpeed = speed; return this; }
    }
}
