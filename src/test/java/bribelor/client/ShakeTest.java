/*
 * Reads the view rotation the game renderer produces for a frame, in degrees, and checks the shake
 * layered onto it: a brief jolt for each bite of the axe and a longer tremor when a tree crashes
 * near the player, which the shake setting turns off. The crash test also compares every tilted
 * frame with Shake.now at the same partial tick, its first two values against the x and z angles,
 * so the renderer applies just what Shake computes.
 */
package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import bribelor.BribelorConfig;

import net.minecraft.class_757;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Game;

/** The camera shake GameRendererMixin adds after the game renderer's hurt bob. */
class ShakeTest {

    /** The view's tilt in a frame, Euler angles in degrees. */
    static Vector3f tilt(float pt) {
        Vector3f v = new class_757().renderWorld(pt).method_23760().method_23761()
                .getNormalizedRotation(new Quaternionf()).getEulerAnglesXYZ(new Vector3f());
        return v.set(Math.toDegrees(v.x), Math.toDegrees(v.y), Math.toDegrees(v.z));
    }

    /**
     * ChopClient keeps its state in statics, so it is reset after each test to keep a lingering
     * shake out of the next.
     */
    @AfterEach
    void leave() { ChopClient.reset(); }

    @Test
    void eachBiteJoltsTheView() {
        Game g = Fresh.game();
        Fresh.tick(g, 24); // no tremor left from any crash before
        assertEquals(new Vector3f(), tilt(0.5f));
        g.client.aim(0, 64, 0);
        g.client.setAttack(true);
        Fresh.tick(g, 8);
        g.client.setAttack(false);
        assertEquals(0, tilt(0).x, 1e-4); // the bite lands this tick: the jolt starts at rest
        Vector3f jolt = tilt(0.5f);
        // Evaluated, 0.9 × 0.577 × 0.984 ≈ 0.511; the 0.002 tolerance absorbs float error.
        assertEquals(0.511, jolt.x, 0.002); // 0.9 e^-0.55 sin 1.75 degrees
        assertEquals(0, jolt.z, 1e-4);
        Fresh.tick(g, 5);
        assertEquals(new Vector3f(), tilt(0.5f));
    }

    /** Fells the oak away from the player: the ticks the view was tilted. */
    static int shaken(Game g) {
        g.server.execute(g.player, "/treechop chop 0 64 0 135 20");
        int n = 0;
        for (int i = 0; i < 80; i++) {
            Fresh.tick(g, 1);
            Vector3f t = tilt(0.25f);
            // Untilted frames are skipped, so n counts only the ticks with some shake.
            if (t.lengthSquared() == 0) continue;
            float[] s = Shake.now(0.25f);
            assertEquals(s[0], t.x, 1e-3);
            assertEquals(s[1], t.z, 1e-3);
            n++;
        }
        // Health is still 20, so the tree fell clear of the player and only the view was shaken.
        assertEquals(20, g.player.getHealth());
        return n;
    }

    @Test
    void aCrashNearThePlayerShakesTheViewUnlessTurnedOff() {
        // 23 ticks at 20 per second make 1.15 s.
        assertEquals(23, shaken(Fresh.game())); // 1.2 s
        try {
            BribelorConfig.shake = false;
            assertEquals(0, shaken(Fresh.game()));
        } finally {
            BribelorConfig.shake = true;
        }
    }
}
