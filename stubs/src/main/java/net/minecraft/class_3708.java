// Stand-in for Minecraft's BarrelBlock (block.BarrelBlock): only its type matters to the mod.
package net.minecraft;

public class class_3708 extends class_2248 {
    public class_3708(class_4970.class_2251 settings) { super(settings); }
}
