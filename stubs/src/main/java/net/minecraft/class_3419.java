// Stand-in for Minecraft's SoundCategory (sound.SoundCategory): the volume group a sound plays in.
package net.minecraft;

public enum class_3419 {
    MASTER("master"), field_15245("blocks"), NEUTRAL("neutral"), field_15248("players");

    private final String name;

    class_3419(String name) { this.name = name; }

    public String getName() { return name; }

    @Override public String toString() { return name; }
}
