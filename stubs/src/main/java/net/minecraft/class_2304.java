// Stand-in for Minecraft's CraftingTableBlock (block.CraftingTableBlock): only its type matters to the mod.
package net.minecraft;

public class class_2304 extends class_2248 {
    public class_2304(class_4970.class_2251 settings) { super(settings); }
}
