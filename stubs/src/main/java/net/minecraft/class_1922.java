// Stand-in for Minecraft's BlockView (world.BlockView): blocks, fluids and block entities by position, and a raycast.
package net.minecraft;

public interface class_1922 extends class_5539, net.fabricmc.fabric.api.blockview.v2.FabricBlockView {
    class_2680 method_8320(class_2338 pos);

    default class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    class_2586 method_8321(class_2338 pos);

    /**
     * The first block whose outline shape the segment meets: walks the cells the segment crosses in
     * order and asks each cell's shape where the segment enters it. A miss reports the segment's end.
     */
    default class_3965 method_17742(class_3959 ctx) {
        class_243 from = ctx.getStart(), to = ctx.getEnd();
        double dx = to.field_1352 - from.field_1352, dy = to.field_1351 - from.field_1351, dz = to.field_1350 - from.field_1350;
        int x = class_3532.method_15357(from.field_1352), y = class_3532.method_15357(from.field_1351), z = class_3532.method_15357(from.field_1350);
        int ex = class_3532.method_15357(to.field_1352), ey = class_3532.method_15357(to.field_1351), ez = class_3532.method_15357(to.field_1350);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        // t (0..1 along the segment) of the next cell border on each axis, and the t between two borders
        double tdx = dx == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dx);
        double tdy = dy == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dy);
        double tdz = dz == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dz);
        double tx = dx == 0 ? Double.POSITIVE_INFINITY : ((dx > 0 ? x + 1 : x) - from.field_1352) / dx;
        double ty = dy == 0 ? Double.POSITIVE_INFINITY : ((dy > 0 ? y + 1 : y) - from.field_1351) / dy;
        double tz = dz == 0 ? Double.POSITIVE_INFINITY : ((dz > 0 ? z + 1 : z) - from.field_1350) / dz;
        class_2338.class_2339 cell = new class_2338.class_2339();
        while (true) {
            cell.method_10103(x, y, z);
            class_2680 state = method_8320(cell);
            // Always the outline shape here, whatever shape type and fluid handling the context
            // asks for; Minecraft's raycast picks the shape from the context and can also stop at
            // fluids.
            double[] hit = state.getOutlineShape(this, cell).raycast(from, to, cell);
            if (hit != null) {
                class_243 at = new class_243(from.field_1352 + dx * hit[0], from.field_1351 + dy * hit[0], from.field_1350 + dz * hit[0]);
                return new class_3965(at, class_2350.values()[(int) hit[1]], cell.method_10062());
            }
            if (x == ex && y == ey && z == ez || Math.min(tx, Math.min(ty, tz)) > 1) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += tdx; }
            else if (ty <= tz) { y += sy; ty += tdy; }
            else { z += sz; tz += tdz; }
        }
        return class_3965.createMissed(to, class_2350.method_10147((float) -dx, (float) -dy, (float) -dz), class_2338.method_49638(to));
    }
}
