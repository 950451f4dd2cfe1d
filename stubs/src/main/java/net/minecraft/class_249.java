// Stand-in for Minecraft's SimpleVoxelShape (util.shape.SimpleVoxelShape): a voxel set's filled voxels, merged into boxes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_249 extends class_265 {
    protected class_249(class_251 voxels) { super(boxes(voxels)); }

    // Greedy merge: from each voxel not yet covered, grow a run along x, then the run into a rectangle along z,
    // then the rectangle into a box along y.
    private static List<class_238> boxes(class_251 v) {
        int nx = v.sizeX, ny = v.sizeY, nz = v.sizeZ;
        boolean[] done = new boolean[nx * ny * nz];
        List<class_238> out = new ArrayList<>();
        for (int y = 0; y < ny; y++)
            for (int z = 0; z < nz; z++)
                for (int x = 0; x < nx; x++) {
                    if (!free(v, done, x, y, z)) continue;
                    int x1 = x + 1, z1 = z + 1, y1 = y + 1;
                    while (x1 < nx && free(v, done, x1, y, z)) x1++;
                    while (z1 < nz && all(v, done, x, x1, y, y + 1, z1, z1 + 1)) z1++;
                    while (y1 < ny && all(v, done, x, x1, y1, y1 + 1, z, z1)) y1++;
                    for (int yy = y; yy < y1; yy++)
                        for (int zz = z; zz < z1; zz++)
                            for (int xx = x; xx < x1; xx++) done[(yy * nz + zz) * nx + xx] = true;
                    out.add(new class_238((double) x / nx, (double) y / ny, (double) z / nz,
                            (double) x1 / nx, (double) y1 / ny, (double) z1 / nz));
                }
        return out;
    }

    private static boolean free(class_251 v, boolean[] done, int x, int y, int z) {
        return v.contains(x, y, z) && !done[(y * v.sizeZ + z) * v.sizeX + x];
    }

    private static boolean all(class_251 v, boolean[] done, int x0, int x1, int y0, int y1, int z0, int z1) {
        for (int y = y0; y < y1; y++)
            for (int z = z0; z < z1; z++)
                for (int x = x0; x < x1; x++) if (!free(v, done, x, y, z)) return false;
        return true;
    }
}
