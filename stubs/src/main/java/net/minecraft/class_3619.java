// Stand-in for Minecraft's PistonBehavior (block.piston.PistonBehavior): only the constant the mod passes; the stand-in has no pistons.
package net.minecraft;

public enum class_3619 {
    field_15972
}
