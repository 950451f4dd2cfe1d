/*
 * Samples ChopAnim's pure functions at points along the normalized swing time u, from 0 to 1.
 * These are the eight-channel third-person pose written into an array, the first-person Pose with
 * its q and g fields, the shudder and the weight. Hit and miss must match before the impact and
 * differ after it. The pose must be continuous across each landmark constant and at rest at both
 * ends, and the weight must ramp over the first and last 0.08.
 */
package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** ChopAnim's phases: a hit and a miss part at the impact, the swing starts and ends at rest, the weight ramps. */
class ChopAnimTest {
    /**
     * thirdPerson fills an array the caller owns, so each call gets a fresh one to keep results
     * comparable.
     */
    static float[] tp(float u, boolean hit) {
        float[] out = new float[8];
        ChopAnim.thirdPerson(u, hit, out);
        return out;
    }

    static ChopAnim.Pose fp(float u, boolean hit) {
        ChopAnim.Pose p = new ChopAnim.Pose();
        ChopAnim.firstPerson(u, hit, p);
        return p;
    }

    @Test
    void hitAndMissAgreeUntilTheImpactAndPartAfterIt() {
        for (float u : new float[] {0.1f, 0.36f, 0.45f}) {
            // 0.1, 0.36 and 0.45 all fall before the impact, so hit and miss poses must be
            // identical.
            assertArrayEquals(tp(u, true), tp(u, false), "u " + u);
            assertEquals(fp(u, true).q, fp(u, false).q);
        }
        for (float u : new float[] {0.55f, 0.65f, 0.8f}) {
            assertFalse(Arrays.equals(tp(u, true), tp(u, false)), "u " + u);
            assertTrue(fp(u, true).g.distance(fp(u, false).g) > 0.01f, "u " + u);
        }
        // a hit holds the struck keyframe through the stuck span, shuddering only the arms' yaw
        float[] stuck = tp(0.55f, true);
        float s = ChopAnim.shudder(0.55f, true) * 0.06f;
        assertTrue(s != 0);
        for (int i = 0; i < 8; i++)
            assertEquals(ChopAnim.TP_HIT[i] + (i == 1 || i == 4 ? s : 0), stuck[i], 1e-6, "channel " + i);
        assertEquals(0, ChopAnim.shudder(0.55f, false));
        // The shudder is zero for a miss and at 0.45 and 0.65, which lie outside the stuck span.
        assertEquals(0, ChopAnim.shudder(0.45f, true));
        assertEquals(0, ChopAnim.shudder(0.65f, true));
        // no jumps at the landmarks, and both end where they start: at rest
        for (float u : new float[] {ChopAnim.WIND, ChopAnim.HANG, ChopAnim.IMPACT, ChopAnim.STUCK, ChopAnim.YANK})
            assertTrue(fp(u - 1e-4f, true).g.distance(fp(u + 1e-4f, true).g) < 1e-3, "u " + u);
        for (boolean hit : new boolean[] {true, false}) {
            // At u 0 the pose is exactly zero; at u 1 it is zero within 1e-6.
            assertArrayEquals(new float[8], tp(0, hit));
            assertArrayEquals(new float[8], tp(1, hit), 1e-6f);
            assertTrue(fp(0.9999f, hit).g.distance(fp(0, hit).g) < 1e-3);
        }
    }

    @Test
    void theWeightRampsInAndOut() {
        assertEquals(0, ChopAnim.weight(0));
        // Linear ramps: 0.04 gives 0.5 and 0.08 gives 1 on the way in; 0.96 gives 0.5 on the way
        // out.
        assertEquals(0.5f, ChopAnim.weight(0.04f), 1e-6);
        assertEquals(1, ChopAnim.weight(0.08f));
        assertEquals(1, ChopAnim.weight(0.5f));
        assertEquals(0.5f, ChopAnim.weight(0.96f), 1e-5);
        assertEquals(0, ChopAnim.weight(1));
    }
}
