// Stand-in for Minecraft's LightSourceView (world.chunk.light.LightSourceView): a chunk as a light source.
package net.minecraft;

public interface class_8527 {}
