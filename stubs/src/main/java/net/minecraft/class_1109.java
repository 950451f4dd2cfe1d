// Stand-in for Minecraft's PositionedSoundInstance (client.sound.PositionedSoundInstance): a sound at a point.
package net.minecraft;

public record class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random,
                         double x, double y, double z) implements class_1113 {
}
