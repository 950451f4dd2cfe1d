// Stand-in for Minecraft's SimpleParticleType (particle.SimpleParticleType): a particle type with no parameters, itself the effect.
package net.minecraft;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
    public class_2400(class_2960 id) { super(id); }
}
