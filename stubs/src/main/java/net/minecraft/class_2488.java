// Stand-in for Minecraft's SnowBlock (block.SnowBlock): only its type matters to the mod.
package net.minecraft;

/**
 * Has no layers property, unlike the game's snow block.
 */
public class class_2488 extends class_2248 {
    public class_2488(class_4970.class_2251 settings) { super(settings); }
}
