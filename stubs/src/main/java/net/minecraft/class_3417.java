// Stand-in for Minecraft's SoundEvents (sound.SoundEvents): the vanilla sounds used, registered in the sound registry.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_28565 = register("block.wood.break");
    public static final class_3414 BLOCK_GLASS_BREAK = register("block.glass.break");
    public static final class_3414 BLOCK_STONE_BREAK = register("block.stone.break");
    public static final class_3414 BLOCK_GRASS_BREAK = register("block.grass.break");
    public static final class_3414 BLOCK_GRAVEL_BREAK = register("block.gravel.break");
    public static final class_3414 BLOCK_SAND_BREAK = register("block.sand.break");

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
