// Stand-in for Minecraft's GameMode (world.GameMode).
package net.minecraft;

import java.util.Locale;

public enum class_1934 {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** Adventure and spectator players may not break blocks. */
    public boolean isBlockBreakingRestricted() { return this == ADVENTURE || this == SPECTATOR; }

    public String getName() { return name().toLowerCase(Locale.ROOT); }
}
