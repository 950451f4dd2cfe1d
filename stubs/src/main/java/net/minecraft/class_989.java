// Stand-in for Minecraft's HeldItemFeatureRenderer (client.render.entity.feature.HeldItemFeatureRenderer): the items in a model's hands.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_989<T extends class_1309, M extends class_583<T>> {
    private final class_3883<T, M> context;
    private final class_759 heldItemRenderer;
    /** How far (degrees about the hand's x axis) the main arm's item was turned between the hand and its drawing. */
    public float itemTilt;

    public class_989(class_3883<T, M> context, class_759 heldItemRenderer) {
        this.context = context;
        this.heldItemRenderer = heldItemRenderer;
    }

    /** The items of both hands, the main hand's on the entity's main arm. */
    public void render(class_4587 ps, class_4597 consumers, int light, T entity) {
        boolean rightMain = entity.method_6068() == class_1306.field_6183;
        itemTilt = 0;
        class_1799 main = entity.method_6047(), off = entity.method_6079();
        method_4192(entity, rightMain ? main : off, class_811.THIRD_PERSON_RIGHT_HAND, class_1306.field_6183, ps, consumers, light);
        method_4192(entity, rightMain ? off : main, class_811.THIRD_PERSON_LEFT_HAND, class_1306.field_6182, ps, consumers, light);
    }

    /** One item: the stack moved to the hand at the end of the model's arm, the item pointing forward out of the fist. */
    protected void method_4192(class_1309 entity, class_1799 stack, class_811 mode, class_1306 arm, class_4587 ps,
                               class_4597 consumers, int light) {
        if (stack.method_7960()) return;
        boolean left = arm == class_1306.field_6182;
        class_572<?> model = (class_572<?>) context.method_4038();
        ps.method_22903();
        (left ? model.field_27433 : model.field_3401).rotate(ps);
        ps.method_46416((left ? 1 : -1) / 16f, 10 / 16f, 0);
        // Minecraft's hand point has the same x and y but lies a further 1/8 along the arm's
        // negative z, and Minecraft turns the item another 180° about y before drawing it.
        ps.method_22907(class_7833.field_40714.rotationDegrees(-90));
        Matrix4f hand = new Matrix4f(ps.method_23760().method_23761());
        heldItemRenderer.method_3233(entity, stack, mode, left, ps, consumers, light);
        if (arm == entity.method_6068()) {
            Quaternionf turn = hand.invert().mul(ps.method_23760().method_23761()).getNormalizedRotation(new Quaternionf());
            itemTilt = (float) Math.toDegrees(turn.getEulerAnglesXYZ(new Vector3f()).x);
        }
        ps.method_22909();
    }
}
