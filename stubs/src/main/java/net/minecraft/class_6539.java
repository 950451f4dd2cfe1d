// Stand-in for Minecraft's ColorResolver (world.biome.ColorResolver): a tint by place (the stand-in has no biomes).
package net.minecraft;

@FunctionalInterface
public interface class_6539 {
    int getColor(double x, double z);
}
