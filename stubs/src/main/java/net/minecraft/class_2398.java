// Stand-in for Minecraft's ParticleTypes (particle.ParticleTypes): the particle types the mod uses.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    public static final class_2396<class_2388> field_11217 = new class_2396<>(class_2960.method_60655("minecraft", "block"));
    public static final class_2400 field_43379 = new class_2400(class_2960.method_60655("minecraft", "cherry_leaves"));
}
