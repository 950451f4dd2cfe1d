/*
 * Draws the first-person held item during a chop swing in place of the normal hand render, for as
 * long as ChopClient reports progress. ChopAnim fills a shared pose, which becomes a rig matrix
 * that is mirrored when the main arm is the left one. When twoHands is on and method_5767 is
 * false, both arm models are drawn reaching from fixed shoulder points to two spots along the
 * handle. drawingHands is true only while an arm model is being drawn.
 */
package bribelor.client;

import bribelor.BribelorConfig;

import net.minecraft.class_1007;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5603;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FirstPerson {

    /**
     * Shoulder anchors for a right main arm; a left main arm mirrors them with flip.
     */
    private static final Vector3f SHOULDER_R = new Vector3f(0.46f, -0.78f, 0.12f);
    private static final Vector3f SHOULDER_L = new Vector3f(-0.40f, -0.80f, 0.12f);

    /**
     * Shared and overwritten by ChopAnim.firstPerson on every call, so callers read it only within
     * one render.
     */
    private static final ChopAnim.Pose POSE = new ChopAnim.Pose();
    public static boolean drawingHands;

    private FirstPerson() {}

    public static boolean render(class_759 self, class_742 player, float pt,
                                 class_1268 hand, class_1799 stack, float inverseArmHeight,
                                 class_4587 ps, class_4597 collector, int light) {
        // Negative progress means no swing: the method returns false so the caller renders
        // normally. During a swing the class_1268.field_5810 hand returns true and draws nothing.
        float u = ChopClient.progress(player, pt);
        if (u < 0) return false;
        if (hand == class_1268.field_5810) return true;

        boolean right = player.method_6068() == class_1306.field_6183;
        ChopAnim.firstPerson(u, ChopClient.hit(player), POSE);

        Vector3f grip0 = new Vector3f(ChopAnim.GRIP0);
        Vector3f handle0 = new Vector3f(ChopAnim.H0);
        // The grip target drops by 0.6 times inverseArmHeight.
        Vector3f g = new Vector3f(POSE.g).add(0f, inverseArmHeight * -0.6f, 0f);
        Quaternionf q = new Quaternionf(POSE.q);
        // Mirroring across x negates the x of each point and the y and z parts of the quaternion,
        // which mirrors the rotation to match.
        if (!right) {
            g.x = -g.x; grip0.x = -grip0.x; handle0.x = -handle0.x;
            q.set(q.x, -q.y, -q.z, q.w);
        }
        // Applied to points from right to left: the item's grip point is moved to the origin, then
        // scaled, rotated and finally placed at g.
        Matrix4f rig = new Matrix4f()
                .translate(g).rotate(q).scale(POSE.s)
                .translate(-grip0.x, -grip0.y, -grip0.z);

        if (BribelorConfig.twoHands && !player.method_5767()) {
            // The main hand aims 0.10 of the handle vector past the grip and the off hand 0.02
            // behind it. Both points and the handle direction are mapped through the rig.
            Vector3f lead = rig.transformPosition(new Vector3f(handle0).mul(0.10f).add(grip0));
            Vector3f back = rig.transformPosition(new Vector3f(handle0).mul(-0.02f).add(grip0));
            Vector3f dir = rig.transformDirection(new Vector3f(handle0)).normalize();
            if (class_310.method_1551().method_1561().method_3953(player) instanceof class_1007 r) {
                arm(ps, collector, light, r, player,
                        right ? class_1306.field_6183 : class_1306.field_6182, lead, right ? SHOULDER_R : flip(SHOULDER_R), dir);
                arm(ps, collector, light, r, player,
                        right ? class_1306.field_6182 : class_1306.field_6183, back, right ? SHOULDER_L : flip(SHOULDER_L), dir);
            }
        }

        // The push and pop keep the rig transform from leaking into whatever the caller renders
        // next.
        ps.method_22903();
        ps.method_34425(rig);
        self.method_3233(player, stack,
                right ? class_811.field_4322 : class_811.field_4321,
                !right, ps, collector, light);
        ps.method_22909();
        return true;
    }

    private static Vector3f flip(Vector3f v) {
        return new Vector3f(-v.x, v.y, v.z);
    }

    private static void arm(class_4587 ps, class_4597 collector, int light, class_1007 r,
                            class_742 player, class_1306 side,
                            Vector3f hand, Vector3f shoulder, Vector3f handle) {
        class_630 part = side == class_1306.field_6183
                ? r.method_4038().field_3401
                : r.method_4038().field_27433;
        class_5603 rest = part.method_41921();
        float zRot = side == class_1306.field_6183 ? 0.1f : -0.1f;
        float fx = (side == class_1306.field_6183 ? -1f : 1f) / 16f;
        float fy = 0.625f;

        // Orthonormal basis with y along the arm from shoulder to hand.
        Vector3f y = new Vector3f(hand).sub(shoulder).normalize();
        // z is the handle direction with its component along the arm removed. If the handle is
        // nearly parallel to the arm, this falls back to -z; x and z are then rebuilt by cross
        // products so the three columns form a rotation.
        Vector3f z = new Vector3f(handle).sub(new Vector3f(y).mul(handle.dot(y)));
        if (z.lengthSquared() < 1e-6f) z.set(0, 0, -1);
        z.normalize().negate();
        Vector3f x = new Vector3f(y).cross(z).normalize();
        z = new Vector3f(x).cross(y).normalize();
        Quaternionf q = new Quaternionf().setFromNormalized(new Matrix3f(x, y, z));

        ps.method_22903();
        // Places the arm so that the model point (fx, fy), offset per side, lands on the hand
        // target, after undoing the part's zRot tilt and its rest pivot in sixteenths.
        ps.method_46416(hand.x, hand.y, hand.z);
        ps.method_22907(q);
        ps.method_46416(-fx, -fy, 0f);
        ps.method_22907(class_7833.field_40718.rotation(-zRot));
        ps.method_46416(-rest.field_27702 / 16f, -rest.field_27703 / 16f, -rest.field_27704 / 16f);
        drawingHands = true;
        // The finally block clears drawingHands even if the arm render throws.
        try {
            if (side == class_1306.field_6183) r.method_4220(ps, collector, light, player);
            else r.method_4221(ps, collector, light, player);
        } finally {
            drawingHands = false;
        }
        ps.method_22909();
    }
}
