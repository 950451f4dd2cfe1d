// Stand-in for Minecraft's GameRenderer (client.render.GameRenderer): the view tilt of a hurt player.
package net.minecraft;

public class class_757 {
    public class_757() {}

    /**
     * While the client player recovers from a hit, rolls the view toward the side the hit came from: 10 degrees at
     * the hit, easing out linearly over the hurt time.
     */
    public void method_3198(class_4587 ps, float tickDelta) {
        class_746 player = class_310.method_1551().field_1724;
        float left = player == null ? -1 : player.field_6235 - tickDelta;
        if (left > 0 && player.field_6254 > 0) {
            // The game eases this with a sine curve instead of a straight line, scales it by the
            // damage tilt option and also tilts the view while the player is dying.
            float roll = 10 * left / player.field_6254;
            float from = player.method_48567();
            ps.method_22907(class_7833.field_40716.rotationDegrees(-from));
            ps.method_22907(class_7833.field_40718.rotationDegrees(-roll));
            ps.method_22907(class_7833.field_40716.rotationDegrees(from));
        }
    }

    /** The world's view stack for a frame: a fresh stack with the hurt tilt applied. */
    public class_4587 renderWorld(float tickDelta) {
        class_4587 ps = new class_4587();
        method_3198(ps, tickDelta);
        return ps;
    }
}
