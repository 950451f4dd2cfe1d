// Stand-in for Minecraft's BipedEntityModel (client.render.entity.model.BipedEntityModel): head, body, two arms, two legs.
package net.minecraft;

import java.util.List;

public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3398 = new class_630(0, 0, 0, -4, -8, -4, 8, 8, 8);
    public final class_630 field_3391 = new class_630(0, 0, 0, -4, 0, -2, 8, 12, 4);
    public final class_630 field_3401 = new class_630(-5, 2, 0, -3, -2, -2, 4, 12, 4);
    public final class_630 field_27433 = new class_630(5, 2, 0, -1, -2, -2, 4, 12, 4);
    public final class_630 rightLeg = new class_630(-1.9f, 12, 0, -2, 0, -2, 4, 12, 4);
    public final class_630 leftLeg = new class_630(1.9f, 12, 0, -2, 0, -2, 4, 12, 4);
    /**
     * There is no hat part, which Minecraft's biped model also has and draws over the head.
     */
    private final List<class_630> parts = List.of(field_3398, field_3391, field_3401, field_27433, rightLeg, leftLeg);

    /** Idle pose: the head looks, arms and legs swing with the walk, the arms sway a little with time. */
    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        for (class_630 p : parts) p.resetTransform();
        field_3398.field_3675 = (float) Math.toRadians(headYaw);
        field_3398.field_3654 = (float) Math.toRadians(headPitch);
        float swing = (float) Math.cos(limbAngle * 0.6662f) * limbDistance;
        field_3401.field_3654 = -swing;
        field_27433.field_3654 = swing;
        rightLeg.field_3654 = swing * 1.4f;
        leftLeg.field_3654 = -swing * 1.4f;
        float sway = 0.05f + 0.05f * (float) Math.cos(animationProgress * 0.09f);
        field_3401.field_3674 = sway;
        // No sneaking, riding or hand-swing poses are applied, while Minecraft's biped model adds
        // them on top of these angles.
        field_27433.field_3674 = -sway;
    }

    @Override
    public void render(class_4587 ps, class_4588 consumer, int light, int overlay) {
        for (class_630 p : parts) p.render(ps, consumer, light, overlay);
    }
}
