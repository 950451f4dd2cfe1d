// Stand-in for Minecraft's PlayerEntityRenderer (client.render.entity.PlayerEntityRenderer): the player model, its held items, and the first-person arms.
package net.minecraft;

import org.joml.Matrix4f;

public class class_1007 extends class_897<class_742> implements class_3883<class_742, class_591<class_742>> {
    public static final class_2960 SKIN = class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");
    private final class_591<class_742> model = new class_591<>();
    private final class_989<class_742, class_591<class_742>> heldItems;

    public class_1007(class_5617.class_5618 context) {
        super(context);
        field_4673 = 0.5f;
        heldItems = new class_989<>(this, context.getHeldItemRenderer());
    }

    @Override public class_591<class_742> method_4038() { return model; }

    /**
     * Every player gets the same fixed skin here, while Minecraft returns each player's own skin
     * texture.
     */
    @Override public class_2960 method_3931(class_742 player) { return SKIN; }

    /** The main hand item's tilt (degrees) when the player was last drawn. */
    public float heldItemTilt() { return heldItems.itemTilt; }

    /**
     * The model turned to the body's yaw and stood on the entity's feet (model space is in sixteenths with y
     * down), posed by its setAngles, then the held items.
     */
    @Override
    public void method_3936(class_742 player, float yaw, float tickDelta, class_4587 ps, class_4597 consumers, int light) {
        float bodyYaw = player.field_6220 + (player.field_6283 - player.field_6220) * tickDelta;
        float headYaw = player.field_5982 + (player.method_36454() - player.field_5982) * tickDelta;
        float pitch = player.field_6004 + (player.method_36455() - player.field_6004) * tickDelta;
        ps.method_22903();
        ps.method_22907(class_7833.field_40716.rotationDegrees(180 - bodyYaw));
        ps.method_34425(new Matrix4f().scaling(-1, -1, 1));
        ps.method_46416(0, -1.501f, 0);
        // Limb swing and its amount are fixed at 0 here, so the legs never walk, while Minecraft
        // passes the entity's limb animation.
        model.method_2819(player, 0, 0, player.field_6012 + tickDelta, headYaw - bodyYaw, pitch);
        model.render(ps, consumers.getBuffer(class_1921.method_23576(SKIN)), light, class_4608.field_21444);
        heldItems.render(ps, consumers, light, player);
        ps.method_22909();
    }

    public void method_4220(class_4587 ps, class_4597 consumers, int light, class_742 player) {
        renderArm(ps, consumers, light, player, model.field_3401);
    }

    public void method_4221(class_4587 ps, class_4597 consumers, int light, class_742 player) {
        renderArm(ps, consumers, light, player, model.field_27433);
    }

    /** A first-person arm: the model set up at rest, the arm straight, drawn at the stack. */
    private void renderArm(class_4587 ps, class_4597 consumers, int light, class_742 player, class_630 arm) {
        model.method_2819(player, 0, 0, 0, 0, 0);
        arm.field_3654 = 0;
        arm.render(ps, consumers.getBuffer(class_1921.method_23576(SKIN)), light, class_4608.field_21444);
    }
}
