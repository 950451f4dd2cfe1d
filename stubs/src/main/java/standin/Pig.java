// Stand-in for Minecraft's PigEntity: a plain animal (minecraft:pig) that stands, falls and can be hurt.
package standin;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2945;

public class Pig extends class_1309 {
    public Pig(class_1299<? extends Pig> type, class_1937 world) { super(type, world); }

    /**
     * Registers nothing, unlike the game's pig, which adds saddle and boost data.
     */
    @Override protected void method_5693(class_2945.class_9222 builder) {}

    @Override public float getMaxHealth() { return 10; }
}
