// Stand-in for Minecraft's GameMode (world.GameMode).
package net.minecraft;

public enum class_1934 {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** Adventure and spectator players may not break blocks. */
    public boolean isBlockBreakingRestricted() { return this == ADVENTURE || this == SPECTATOR; }
}
