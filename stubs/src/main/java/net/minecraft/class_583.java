// Stand-in for Minecraft's EntityModel (client.render.entity.model.EntityModel): an entity's posable parts.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
    public boolean field_3448;

    /** Poses the parts for the entity (angles in degrees for the head, limb values from its walk). */
    public abstract void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch);

    public abstract void render(class_4587 ps, class_4588 consumer, int light, int overlay);
}
