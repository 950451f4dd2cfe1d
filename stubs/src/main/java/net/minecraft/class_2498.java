// Stand-in for Minecraft's BlockSoundGroup (sound.BlockSoundGroup): the sound a block makes when broken.
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11547 = new class_2498(class_3417.field_28565);
    public static final class_2498 field_11537 = new class_2498(class_3417.BLOCK_GLASS_BREAK);
    public static final class_2498 STONE = new class_2498(class_3417.BLOCK_STONE_BREAK);
    public static final class_2498 GRASS = new class_2498(class_3417.BLOCK_GRASS_BREAK);
    public static final class_2498 GRAVEL = new class_2498(class_3417.BLOCK_GRAVEL_BREAK);
    public static final class_2498 SAND = new class_2498(class_3417.BLOCK_SAND_BREAK);

    /**
     * Keeps only the break sound; the game's group also has volume, pitch and other sounds.
     */
    private final class_3414 breakSound;

    public class_2498(class_3414 breakSound) { this.breakSound = breakSound; }

    public class_3414 getBreakSound() { return breakSound; }
}
