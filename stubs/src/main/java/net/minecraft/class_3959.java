// Stand-in for Minecraft's RaycastContext (world.RaycastContext): a segment to cast.
package net.minecraft;

public class class_3959 {
    private final class_243 start, end;

    /**
     * Drops the shape type, fluid handling and entity, all of which Minecraft's context keeps.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    public class_243 getStart() { return start; }

    public class_243 getEnd() { return end; }

    /** RaycastContext.ShapeType: the stand-in's rays meet the outline shapes. */
    public enum class_3960 { field_17559 }

    /** RaycastContext.FluidHandling: the stand-in's rays pass through fluids. */
    public enum class_242 { field_1348 }
}
