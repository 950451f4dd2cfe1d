// Stand-in for Minecraft's ParticleEffect (particle.ParticleEffect): a particle to show, named by its toString.
package net.minecraft;

public interface class_2394 {
}
