// Stand-in for Minecraft's BitSetVoxelSet (util.shape.BitSetVoxelSet): a voxel grid kept in a bit set.
package net.minecraft;

import java.util.BitSet;

public final class class_244 extends class_251 {
    private final BitSet bits;

    public class_244(int sizeX, int sizeY, int sizeZ) {
        super(sizeX, sizeY, sizeZ);
        bits = new BitSet(sizeX * sizeY * sizeZ);
    }

    private int index(int x, int y, int z) { return (x * sizeY + y) * sizeZ + z; }

    @Override public boolean contains(int x, int y, int z) { return bits.get(index(x, y, z)); }

    @Override public void method_1049(int x, int y, int z) { bits.set(index(x, y, z)); }
}
