package bribelor.client;

/**
 * The player's chopping swing, as a pure function of the swing phase.
 * Positions are in camera-space metres.
 *
 * <pre>
 *   0.00-0.34  wind      rest -> top of the swing
 *   0.34-0.38  hang      held at the top
 *   0.38-0.50  strike    eased drop onto the struck pose
 *   0.50-0.60  impact    rigid hang, with a small shudder (hit only)
 *   0.60-0.70  yank      pulled back out of the cut (hit only)
 *   0.70-1.00  return    ease back to rest (hit only)
 * </pre>
 * A miss runs on into the follow-through until 0.64, then eases back to rest.
 */
final class ChopAnim {
    // Phase landmarks. FOLLOW ends the follow-through of a missed swing.
    static final float WIND = 0.34f, HANG = 0.38f, IMPACT = 0.50f,
            STUCK = 0.60f, YANK = 0.70f, FOLLOW = 0.64f;

    /** Where the hand holds the item at rest. */
    static final org.joml.Vector3f HOLD = new org.joml.Vector3f(0.56f, -0.52f, -0.72f);

    /** The grip's offset from the hold point. */
    static final org.joml.Vector3f GRIP0 = new org.joml.Vector3f(0.0706f, -0.1402f, -0.0053f);

    // The held item's two reference axes in its own frame, unit length:
    //  H0 = along the item
    //  B0 = across it
    static final org.joml.Vector3f H0 = new org.joml.Vector3f(0.0f, 0.94f, 0.342f);
    /**
     * H0 and B0 must stay unit length and perpendicular (0.94·0.342 − 0.342·0.94 = 0), because
     * frame() inverts their matrix by transposing it.
     */
    static final org.joml.Vector3f B0 = new org.joml.Vector3f(0, 0.342f, -0.94f);

    // The biting edge's offset from the grip, along and out from the
    // item's axis, in item units.
    static final float EDGE_ALONG = 0.481f, EDGE_OUT = 0.195f;

    /** Focal length in pixels of a 1600x900 screen with a 70-degree
     * vertical field of view. */
    private static final float F = (float) (450.0 / Math.tan(Math.toRadians(35.0)));

    /**
     * g is the grip point, q the item's rotation, and s its scale.
     */
    static final class Pose {
        final org.joml.Vector3f g = new org.joml.Vector3f();
        final org.joml.Quaternionf q = new org.joml.Quaternionf();
        float s = 1;

        Pose set(org.joml.Vector3f g, org.joml.Quaternionf q, float s) {
            this.g.set(g); this.q.set(q); this.s = s;
            return this;
        }
        Pose set(Pose o) { return set(o.g, o.q, o.s); }
    }

    /** The resting pose: gripped at the hold point, unrotated. */
    private static final Pose REST =
            new Pose().set(new org.joml.Vector3f(HOLD).add(GRIP0), new org.joml.Quaternionf(), 1f);
    // The struck pose, aimed so the edge lands on the bite point.
    private static final Pose HIT = aimed(
            view(1080, 880, -0.7f), view(800, 470, -1.05f), new org.joml.Vector3f(-1, -0.3f, 0));
    // The top of the swing.
    private static final Pose TOP = pointed(
            view(1450, 790, -0.62f),
            new org.joml.Vector3f(0.7f, 0.55f, 0.45f),
            new org.joml.Vector3f(-0.2f, -0.3f, -1), HIT.s);
    // Held at the top, just past TOP.
    private static final Pose HANG_TOP = pointed(
            view(1450+20, 790-20, -0.6f),
            new org.joml.Vector3f(0.68f, 0.60f, 0.42f),
            new org.joml.Vector3f(-0.2f, -0.3f, -1), HIT.s);

    // Pulled back out of the cut: a tenth of the way from HIT toward TOP,
    // with its own grip.
    private static final Pose YANK_BACK = new Pose();
    static { mix(HIT, TOP, 0.10f, YANK_BACK); YANK_BACK.g.set(
            view(1120, 890, -0.66f)); }

    // Where a missed swing carries on to.
    private static final Pose FOLLOW_THROUGH = pointed(
            view(560, 930, -0.6f), new org.joml.Vector3f(-0.75f, -0.05f, -0.65f),
            new org.joml.Vector3f(-0.3f, -0.2f, 1), HIT.s);

    // Third-person keyframes, blended by thirdPerson().
    static final float[] TP_REST    = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Every TP_ keyframe has eight channels, and mix reads as many as out holds.
     */
    static final float[] TP_TOP     = {-1.3f, 1.05f, 0.10f, -1.25f, 1.3f, 0.05f, 0.62f, 75f};
    static final float[] TP_HANG    = {-1.34f, 1.12f, 0.10f, -1.28f, 1.36f, 0.05f, 0.66f, 80f};
    static final float[] TP_HIT     = {-1.30f, -0.08f, 0, -1.22f, 0.32f, 0, -0.12f, -68f};
    static final float[] TP_YANK    = {-1.26f, 0.08f, 0, -1.18f, 0.45f, 0, 0, -55f};
    static final float[] TP_FOLLOW  = {-1.15f, -0.95f, -0.10f,
                                       -1.05f, -0.55f, -0.10f, -0.55f, -50f};

    private ChopAnim() {}

    private static float rad(float deg) { return (float) Math.toRadians(deg); }

    /** Pixels on a 1600x900 screen -> the view-space point at depth z. */
    private static org.joml.Vector3f view(float sx, float sy, float z) {
        float d = -z;
        // A pinhole projection about the screen centre (800, 450) with y flipped. view(800, 450,
        // -1) is (0, 0, -1), and F is about 642.7.
        return new org.joml.Vector3f((sx - 800) / F * d, -(sy - 450) / F * d, z);
    }

    /** The rotation taking the item's (H0, B0, H0xB0) frame onto (h, b, hxb). */
    private static org.joml.Quaternionf frame(org.joml.Vector3f h, org.joml.Vector3f b) {
        // The columns are h, b and h×b. Multiplying by the transposed source frame maps H0 onto h
        // and B0 onto b. setFromNormalized needs h and b unit length and perpendicular.
        org.joml.Matrix3f to = new org.joml.Matrix3f(h, b, new org.joml.Vector3f(h).cross(b));
        org.joml.Matrix3f from = new org.joml.Matrix3f(H0, B0, new org.joml.Vector3f(H0).cross(B0));
        return new org.joml.Quaternionf().setFromNormalized(to.mul(from.transpose()));
    }

    /** A pose gripped at {@code g} and scaled so the biting edge lands on
     * {@code bite}, with the edge facing along {@code travel}. */
    private static Pose aimed(org.joml.Vector3f g, org.joml.Vector3f bite,
            org.joml.Vector3f travel) {
        org.joml.Vector3f d = new org.joml.Vector3f(bite).sub(g);
        // hypot(0.481, 0.195) is about 0.519, the edge's distance from the grip at scale 1. A bite
        // 1.038 away gives s = 2. TOP, HANG_TOP and FOLLOW_THROUGH reuse HIT's scale.
        float s = d.length() / (float) Math.hypot(EDGE_ALONG, EDGE_OUT);
        org.joml.Vector3f dn = new org.joml.Vector3f(d).normalize();
        // The part of travel across d. travel must not be parallel to d, or the normalize has
        // nothing to work with.
        org.joml.Vector3f e = new org.joml.Vector3f(travel)
                .sub(new org.joml.Vector3f(dn).mul(travel.dot(dn))).normalize();
        // About 22 degrees. Tilting h back by a makes EDGE_ALONG·h + EDGE_OUT·b equal 0.519·dn, so
        // the edge at scale s lands exactly on bite.
        float a = (float) Math.atan2(EDGE_OUT, EDGE_ALONG);
        org.joml.Vector3f h = new org.joml.Vector3f(dn).mul((float) Math.cos(a))
                .sub(new org.joml.Vector3f(e).mul((float) Math.sin(a)));
        org.joml.Vector3f b = new org.joml.Vector3f(dn).mul((float) Math.sin(a))
                .add(new org.joml.Vector3f(e).mul((float) Math.cos(a)));
        return new Pose().set(g, frame(h, b), s);
    }

    /** A pose gripped at {@code g} with the item's axis along {@code h} and
     * its cross axis facing {@code travel}, at scale {@code s}. */
    private static Pose pointed(org.joml.Vector3f g, org.joml.Vector3f h,
            org.joml.Vector3f travel, float s) {
        org.joml.Vector3f hn = new org.joml.Vector3f(h).normalize();
        // The same projection as in aimed; travel must not be parallel to h.
        org.joml.Vector3f b = new org.joml.Vector3f(travel)
                .sub(new org.joml.Vector3f(hn).mul(travel.dot(hn))).normalize();
        return new Pose().set(g, frame(hn, b), s);
    }

    private static void mix(Pose a, Pose b, float t, Pose out) {
        out.g.set(a.g).lerp(b.g, t);
        // Rotation is slerped so the blend stays a pure rotation.
        out.q.set(a.q).slerp(b.q, t);
        out.s = a.s + (b.s - a.s) * t;
    }

    private static float smooth(float t) {
        t = Math.clamp(t, 0, 1);
        // Smoothstep: 0.25 maps to 0.15625 and 0.5 to 0.5. Clamping in these easings holds the end
        // value outside 0..1.
        return t * t * (3 - 2 * t);
    }

    private static float easeIn(float t) { t = Math.clamp(t, 0, 1); return t * t; }

    private static float easeOut(float t) {
        t = Math.clamp(t, 0, 1);
        float s = 1 - t;
        return 1 - s * s * s;
    }

    /** The first-person pose at swing phase u. */
    static void firstPerson(float u, boolean hit, Pose out) {
        // Each span starts on the pose the previous one ends on, so the swing never jumps. A hit
        // and a miss are identical up to IMPACT.
        if (u < WIND) mix(REST, TOP, smooth(u / WIND), out);
        else if (u < HANG) mix(TOP, HANG_TOP, smooth((u - WIND) / (HANG - WIND)), out);
        else if (u < IMPACT) mix(HANG_TOP, HIT, easeIn((u - HANG) / (IMPACT - HANG)), out);
        else if (hit) {
            if (u < STUCK) {
                out.set(HIT);
                float s = shudder(u, true);
                // About the normal of the item's plane, so the bite wobbles
                // in and out, not sideways.
                org.joml.Vector3f n = HIT.q.transform(new org.joml.Vector3f(H0).cross(B0));
                // premul applies the wobble after HIT's rotation, in view space.
                out.q.premul(new org.joml.Quaternionf().rotationAxis(s * rad(2.5f), n));
            }
            else if (u < YANK) mix(HIT, YANK_BACK, easeOut((u - STUCK) / (YANK - STUCK)), out);
            else mix(YANK_BACK, REST, smooth((u - YANK) / (1 - YANK)), out);
        } else {
            // A miss blends from HIT to FOLLOW_THROUGH over 0.50–0.64, then back to REST over the
            // remainder.
            if (u < FOLLOW) mix(HIT, FOLLOW_THROUGH, easeOut((u - IMPACT) / (FOLLOW - IMPACT)), out);
            else mix(FOLLOW_THROUGH, REST, smooth((u - FOLLOW) / (1 - FOLLOW)), out);
        }
    }

    private static void mix(float[] a, float[] b, float t, float[] out) {
        for (int i = 0; i < out.length; i++) out[i] = a[i] + (b[i] - a[i]) * t;
    }

    /**
     * The third-person delta at swing phase u, blended between the TP_
     * keyframes, with the impact shudder added.
     */
    static void thirdPerson(float u, boolean hit, float[] out) {
        // out must be no longer than the eight keyframe channels and at least five long for the
        // shudder below.
        if (u < WIND) mix(TP_REST, TP_TOP, smooth(u / WIND), out);
        else if (u < HANG) mix(TP_TOP, TP_HANG, smooth((u - WIND) / (HANG - WIND)), out);
        else if (u < IMPACT) mix(TP_HANG, TP_HIT, easeIn((u - HANG) / (IMPACT - HANG)), out);
        else if (hit) {
            // Held on the struck keyframe, with the shudder below supplying the motion.
            if (u < STUCK) System.arraycopy(TP_HIT, 0, out, 0, out.length);
            else if (u < YANK) mix(TP_HIT, TP_YANK, easeOut((u - STUCK) / (YANK - STUCK)), out);
            else mix(TP_YANK, TP_REST, smooth((u - YANK) / (1 - YANK)), out);
        } else {
            if (u < FOLLOW) mix(TP_HIT, TP_FOLLOW, easeOut((u - IMPACT) / (FOLLOW - IMPACT)), out);
            else mix(TP_FOLLOW, TP_REST, smooth((u - FOLLOW) / (1 - FOLLOW)), out);
        }
        // The shudder, applied to the second channel of each arm.
        float s = shudder(u, hit);
        out[1] += s * 0.06f;
        out[4] += s * 0.06f;
    }

    /** The impact shudder over the stuck span - quickly damped, so the
     * hang still reads as a strike, not a spasm. */
    static float shudder(float u, boolean hit) {
        if (!hit || u < IMPACT || u > STUCK) return 0;
        float t = (u - IMPACT) / (STUCK - IMPACT);
        // exp(-5t) falls below 1% by the end of the span, and sin(38t) completes about six
        // oscillations over it.
        return (float) (Math.exp(-5 * t) * Math.sin(t * 38));
    }

    /** Smooth entry/exit gate for the whole animation. */
    static float weight(float u) {
        // Ramps in over the first 0.08 and out over the last 0.08; u = 0.04 gives 0.5.
        if (u < 0.08f) return smooth(u / 0.08f);
        if (u > 0.92f) return smooth((1 - u) / 0.08f);
        return 1;
    }
}
