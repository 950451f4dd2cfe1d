// Stand-in for Minecraft's ModelPart (client.model.ModelPart): one box of an entity model, turned about its pivot.
package net.minecraft;

import org.joml.Quaternionf;

public final class class_630 {
    public float field_3654, field_3675, field_3674;
    public float field_3657, pivotY, field_3655;
    private final class_5603 defaultTransform;
    /** The box's low corner and size, in sixteenths from the pivot; model space has y pointing down. */
    private final float x, y, z, sizeX, sizeY, sizeZ;

    public class_630(float pivotX, float pivotY, float pivotZ, float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        defaultTransform = new class_5603(pivotX, pivotY, pivotZ, 0, 0, 0);
        this.x = x; this.y = y; this.z = z;
        this.sizeX = sizeX; this.sizeY = sizeY; this.sizeZ = sizeZ;
        resetTransform();
    }

    public class_5603 method_41921() { return defaultTransform; }

    /** Back to the default pivot and angles. */
    public void resetTransform() {
        field_3657 = defaultTransform.field_27702; pivotY = defaultTransform.field_27703; field_3655 = defaultTransform.field_27704;
        field_3654 = defaultTransform.pitch; field_3675 = defaultTransform.yaw; field_3674 = defaultTransform.roll;
    }

    /** Moves the stack to the pivot and turns it by roll, then yaw, then pitch (pitch applies first to a point). */
    public void rotate(class_4587 ps) {
        ps.method_46416(field_3657 / 16f, pivotY / 16f, field_3655 / 16f);
        ps.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
    }

    /** The box's six faces, each with the whole texture. */
    public void render(class_4587 ps, class_4588 consumer, int light, int overlay) {
        // The game's ModelPart also draws child parts, skips itself when not visible and gives
        // each face its own region of the texture from the box's texture offsets; here there is
        // one box with no children and no visible flag, and every face spans the whole texture.
        ps.method_22903();
        rotate(ps);
        class_4587.class_4665 entry = ps.method_23760();
        for (int f = 0; f < 6; f++) {
            class_2350 d = class_2350.values()[f];
            int[] c = class_776.CORNERS[f];
            for (int i = 0; i < 4; i++) {
                consumer.method_56824(entry, (x + c[i * 3] * sizeX) / 16f, (y + c[i * 3 + 1] * sizeY) / 16f, (z + c[i * 3 + 2] * sizeZ) / 16f)
                        .method_1336(255, 255, 255, 255).method_22913(class_776.FRAME_U[i], class_776.FRAME_V[i])
                        .method_22922(overlay).method_60803(light).method_60831(entry, d.method_10148(), d.method_10164(), d.method_10165());
            }
        }
        ps.method_22909();
    }
}
