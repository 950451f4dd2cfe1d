// Stand-in for Minecraft's HeldItemRenderer (client.render.item.HeldItemRenderer): held items, and the first-person hands.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public class class_759 {
    /** The hands whose first-person rendering ran its own body this frame (not cancelled). */
    private final EnumSet<class_1268> drawnByVanilla = EnumSet.noneOf(class_1268.class);

    public class_759() {}

    /**
     * Draws the item as a flat square of its sprite, one side facing +z and one -z, centred on the stack's
     * origin and one unit wide.
     */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded,
                            class_4587 ps, class_4597 consumers, int light) {
        // Draws one flat sprite square for every item, unlike the game, which renders the item's
        // own baked model through the item renderer.
        if (stack.method_7960()) return;
        class_1058 sprite = sprite(stack.method_7909());
        class_4588 buf = consumers.getBuffer(class_1921.method_23576(class_1059.field_5275));
        class_4587.class_4665 entry = ps.method_23760();
        for (int side = 1; side >= -1; side -= 2) {
            for (int i = 0; i < 4; i++) {
                float x = (i < 2 ? -0.5f : 0.5f) * side, y = i == 0 || i == 3 ? 0.5f : -0.5f;
                buf.method_56824(entry, x, y, 0).method_1336(255, 255, 255, 255)
                        .method_22913(sprite.method_4580(class_776.FRAME_U[i]), sprite.method_4570(class_776.FRAME_V[i]))
                        .method_22922(class_4608.field_21444).method_60803(light).method_60831(entry, 0, 0, side);
            }
        }
    }

    /** A block's item shows its inventory model's sprite; any other item the sprite "ns:item/path". */
    private static class_1058 sprite(class_1792 item) {
        class_2960 id = class_7923.ITEM.method_10221(item);
        class_2248 block = class_7923.field_41175.get(id);
        if (block != null) return class_310.method_1551().method_1541().getItemModel(block).method_4711();
        return class_1059.BLOCKS.getSprite(class_2960.method_60655(id.method_12836(), "item/" + id.method_12832()));
    }

    /**
     * One hand in first person: the item held out low on its side, swung down and in by the swing progress and
     * lowered while it is equipped; with nothing in the main hand, the bare arm.
     */
    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                            class_1799 item, float equipProgress, class_4587 ps, class_4597 consumers, int light) {
        drawnByVanilla.add(hand);
        boolean main = hand == class_1268.field_5808;
        boolean right = main == (player.method_6068() == class_1306.field_6183);
        float side = right ? 1 : -1;
        float swing = (float) Math.sin(Math.sqrt(swingProgress) * Math.PI);
        ps.method_22903();
        ps.method_46416(side * 0.56f, -0.52f - equipProgress * 0.6f, -0.72f);
        ps.method_22907(class_7833.field_40716.rotationDegrees(side * swing * 20));
        ps.method_22907(class_7833.field_40714.rotationDegrees(-swing * 80));
        if (!item.method_7960()) {
            method_3233(player, item, right ? class_811.field_4322 : class_811.field_4321, !right, ps, consumers, light);
        } else if (main && !player.method_5767()
                && class_310.method_1551().method_1561().method_3953(player) instanceof class_1007 r) {
            // the arm points forward, its hand at the stack's origin
            ps.method_22907(class_7833.field_40714.rotationDegrees(-90));
            ps.method_46416(side / 16f, -0.625f, 0);
            class_5603 rest = (right ? r.method_4038().field_3401 : r.method_4038().field_27433).method_41921();
            ps.method_46416(-rest.field_27702 / 16f, -rest.field_27703 / 16f, -rest.field_27704 / 16f);
            if (right) r.method_4220(ps, consumers, light, player);
            else r.method_4221(ps, consumers, light, player);
        }
        ps.method_22909();
    }

    /** Both first-person hands; returns the hands whose rendering was not cancelled. */
    public Set<class_1268> renderHands(class_742 player, float tickDelta, class_4587 ps, class_4597 consumers, int light) {
        drawnByVanilla.clear();
        float pitch = player.field_6004 + (player.method_36455() - player.field_6004) * tickDelta;
        // Swing and equip progress are always 0 here, so hands never swing or lower; the game
        // interpolates both for each hand every frame.
        method_3228(player, tickDelta, pitch, class_1268.field_5808, 0, player.method_6047(), 0, ps, consumers, light);
        method_3228(player, tickDelta, pitch, class_1268.field_5810, 0, player.method_6079(), 0, ps, consumers, light);
        return EnumSet.copyOf(drawnByVanilla);
    }
}
