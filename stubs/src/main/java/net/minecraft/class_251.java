// Stand-in for Minecraft's VoxelSet (util.shape.VoxelSet): a grid of filled and empty voxels.
package net.minecraft;

public abstract class class_251 {
    public final int sizeX, sizeY, sizeZ;

    protected class_251(int sizeX, int sizeY, int sizeZ) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
    }

    public abstract boolean contains(int x, int y, int z);

    public abstract void method_1049(int x, int y, int z);
}
