// Stand-in for Minecraft's SoundCategory (sound.SoundCategory): the volume group a sound plays in.
package net.minecraft;

public enum class_3419 {
    field_15245("blocks"), field_15248("players");

    private final String name;

    class_3419(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
