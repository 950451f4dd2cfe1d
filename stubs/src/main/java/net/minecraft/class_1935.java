// Stand-in for Minecraft's ItemConvertible (item.ItemConvertible): anything with an item (an item, a block).
package net.minecraft;

public interface class_1935 {
    class_1792 asItem();
}
