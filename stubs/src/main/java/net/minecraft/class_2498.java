// Stand-in for Minecraft's BlockSoundGroup (sound.BlockSoundGroup): the sounds a block makes when broken, placed and hit.
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11547 = new class_2498(class_3417.field_28565, class_3417.BLOCK_WOOD_PLACE, class_3417.BLOCK_WOOD_HIT);
    public static final class_2498 field_11537 = new class_2498(class_3417.BLOCK_GLASS_BREAK, class_3417.BLOCK_GLASS_PLACE, class_3417.BLOCK_GLASS_HIT);
    public static final class_2498 STONE = new class_2498(class_3417.BLOCK_STONE_BREAK, class_3417.BLOCK_STONE_PLACE, class_3417.BLOCK_STONE_HIT);
    public static final class_2498 GRASS = new class_2498(class_3417.BLOCK_GRASS_BREAK, class_3417.BLOCK_GRASS_PLACE, class_3417.BLOCK_GRASS_HIT);
    public static final class_2498 GRAVEL = new class_2498(class_3417.BLOCK_GRAVEL_BREAK, class_3417.BLOCK_GRAVEL_PLACE, class_3417.BLOCK_GRAVEL_HIT);
    public static final class_2498 SAND = new class_2498(class_3417.BLOCK_SAND_BREAK, class_3417.BLOCK_SAND_PLACE, class_3417.BLOCK_SAND_HIT);

    private final class_3414 breakSound, placeSound, hitSound;

    public class_2498(class_3414 breakSound, class_3414 placeSound, class_3414 hitSound) {
        this.breakSound = breakSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
    }

    public class_3414 getBreakSound() { return breakSound; }
}
