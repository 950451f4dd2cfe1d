// Stand-in for Minecraft's BlockStateParticleEffect (particle.BlockStateParticleEffect): a particle showing a block state's texture.
package net.minecraft;

public class class_2388 implements class_2394 {
    private final class_2396<class_2388> type;
    private final class_2680 state;

    public class_2388(class_2396<class_2388> type, class_2680 state) {
        this.type = type;
        this.state = state;
    }

    /** "minecraft:block Block{minecraft:oak_log}[axis=y]". */
    @Override public String toString() { return type + " " + state; }
}
