// Stand-in for Minecraft's PistonBehavior (block.piston.PistonBehavior): what a piston does to the block.
package net.minecraft;

public enum class_3619 {
    NORMAL, DESTROY, field_15972
}
