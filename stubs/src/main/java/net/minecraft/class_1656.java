// Stand-in for Minecraft's PlayerAbilities (entity.player.PlayerAbilities).
package net.minecraft;

public class class_1656 {
    /** Flying; the stand-in's players never fly. */
    public boolean field_7479;
}
