// Stand-in for Minecraft's SoundEvents (sound.SoundEvents): the vanilla sounds used, registered in the sound registry.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_28565 = register("block.wood.break");
    public static final class_3414 BLOCK_WOOD_PLACE = register("block.wood.place");
    public static final class_3414 BLOCK_WOOD_HIT = register("block.wood.hit");
    public static final class_3414 BLOCK_GLASS_BREAK = register("block.glass.break");
    public static final class_3414 BLOCK_GLASS_PLACE = register("block.glass.place");
    public static final class_3414 BLOCK_GLASS_HIT = register("block.glass.hit");
    public static final class_3414 BLOCK_STONE_BREAK = register("block.stone.break");
    public static final class_3414 BLOCK_STONE_PLACE = register("block.stone.place");
    public static final class_3414 BLOCK_STONE_HIT = register("block.stone.hit");
    public static final class_3414 BLOCK_GRASS_BREAK = register("block.grass.break");
    public static final class_3414 BLOCK_GRASS_PLACE = register("block.grass.place");
    public static final class_3414 BLOCK_GRASS_HIT = register("block.grass.hit");
    public static final class_3414 BLOCK_GRAVEL_BREAK = register("block.gravel.break");
    public static final class_3414 BLOCK_GRAVEL_PLACE = register("block.gravel.place");
    public static final class_3414 BLOCK_GRAVEL_HIT = register("block.gravel.hit");
    public static final class_3414 BLOCK_SAND_BREAK = register("block.sand.break");
    public static final class_3414 BLOCK_SAND_PLACE = register("block.sand.place");
    public static final class_3414 BLOCK_SAND_HIT = register("block.sand.hit");

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
