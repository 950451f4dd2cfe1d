// Stand-in for Minecraft's ModelTransform (client.model.ModelTransform): a model part's pivot (in sixteenths) and angles.
package net.minecraft;

public final class class_5603 {
    public final float field_27702, field_27703, field_27704;
    public final float pitch, yaw, roll;

    public class_5603(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
        field_27702 = pivotX; field_27703 = pivotY; field_27704 = pivotZ;
        this.pitch = pitch; this.yaw = yaw; this.roll = roll;
    }
}
