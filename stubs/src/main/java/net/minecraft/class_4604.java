// Stand-in for Minecraft's Frustum (client.render.Frustum): here a plain range around the camera, in every direction.
package net.minecraft;

public class class_4604 {
    private final class_243 center;
    private final double range;

    public class_4604(class_243 center, double range) {
        this.center = center;
        this.range = range;
    }

    /** Whether the box comes within range of the camera. */
    public boolean method_23093(class_238 box) {
        double dx = Math.max(0, Math.max(box.minX - center.field_1352, center.field_1352 - box.maxX));
        double dy = Math.max(0, Math.max(box.minY - center.field_1351, center.field_1351 - box.maxY));
        double dz = Math.max(0, Math.max(box.minZ - center.field_1350, center.field_1350 - box.maxZ));
        return dx * dx + dy * dy + dz * dz <= range * range;
    }
}
