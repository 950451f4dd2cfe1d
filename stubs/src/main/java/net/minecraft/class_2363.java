// Stand-in for Minecraft's AbstractFurnaceBlock (block.AbstractFurnaceBlock): only its type matters to the mod.
package net.minecraft;

public abstract class class_2363 extends class_2248 {
    protected class_2363(class_4970.class_2251 settings) { super(settings); }
}
