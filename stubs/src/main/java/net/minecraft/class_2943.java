// Stand-in for Minecraft's TrackedDataHandlerRegistry (entity.data.TrackedDataHandlerRegistry).
package net.minecraft;

import org.joml.Vector3f;

public final class class_2943 {
    private class_2943() {}

    public static final class_2941<Byte> field_13319 = v -> v;
    public static final class_2941<Float> field_13320 = v -> v;
    public static final class_2941<Vector3f> field_42237 = Vector3f::new;
}
