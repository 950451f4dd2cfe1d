// Stand-in for Minecraft's PropaguleBlock (block.PropaguleBlock): only its type matters to the mod.
package net.minecraft;

public class class_7115 extends class_2248 {
    public class_7115(class_4970.class_2251 settings) { super(settings); }
}
