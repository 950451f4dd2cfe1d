// Stand-in for Minecraft's Fluid (fluid.Fluid): the stand-in has only the empty fluid.
package net.minecraft;

public class class_3611 {
    public static final class_3611 EMPTY = new class_3611();
}
