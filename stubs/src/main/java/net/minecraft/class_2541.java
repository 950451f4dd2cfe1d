// Stand-in for Minecraft's VineBlock (block.VineBlock): only its type matters to the mod.
package net.minecraft;

/**
 * Has none of the game's vine side properties (up, north, east, south, west).
 */
public class class_2541 extends class_2248 {
    public class_2541(class_4970.class_2251 settings) { super(settings); }
}
