// Stand-in for Minecraft's EntityRenderer (client.render.entity.EntityRenderer): draws one kind of entity.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {}

    public abstract class_2960 method_3931(T entity);

    /** Whether to draw the entity this frame: its box is in the frustum. */
    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
        // Only the frustum test on the bare box; Minecraft's also checks the entity's render
        // distance and grows the box before testing it.
        return frustum.method_23093(entity.method_5829());
    }

    /** Draws the entity; the stack is at the entity's interpolated position, relative to the camera. */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 ps, class_4597 consumers, int light) {}
}
