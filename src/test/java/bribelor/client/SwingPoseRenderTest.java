/*
 * Renders the third-person player poses and checks the arm angles, body yaw and held-item tilt
 * against ChopAnim.thirdPerson. The first test fixes a pose through the treechop debug commands
 * and compares it with ChopAnim's eight values for the same point in the swing, including a miss,
 * which only parts from a hit after the impact. The second sends SwingSeen payloads to the client
 * and checks that another player's swing is posed while an echo of the local player's own swing is
 * ignored.
 */
package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.Play;
import bribelor.net.ChopPayloads;

import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

import standin.Connection;
import standin.Items;
import standin.Renderer;

/** The third-person chop pose (HumanoidModelMixin) and the held item's tilt (ItemInHandLayerMixin). */
class SwingPoseRenderTest {
    /**
     * Renders one frame and returns the pose drawn for the entity with that id, failing if none
     * was drawn.
     */
    static Renderer.Frame.Pose pose(int id) {
        return new Renderer().render(1f).players().stream().filter(p -> p.id() == id).findFirst().orElseThrow();
    }

    @Test
    void theDebugPoseAndTiltShowOnTheLocalPlayer() {
        var play = new Play();
        int me = play.game.player.method_5628();
        var rest = pose(me);
        assertEquals(0, rest.bodyYaw());
        assertEquals(0, rest.itemTilt());
        assertTrue(Math.abs(rest.rightArm()[0]) < 0.1f);
        // Filled by ChopAnim.thirdPerson: entries 0 and 3 are compared with the right and left
        // arm's first angle, 6 with the body yaw and 7 with the item tilt.
        float[] tp = new float[8];
        try {
            play.run("/treechop pose 0.45");
            var p = pose(me);
            ChopAnim.thirdPerson(0.45f, true, tp);
            // arms raised over the head, the body turned with the swing, the axe tilted by the animation
            assertEquals(tp[0], p.rightArm()[0], 1e-4);
            assertEquals(tp[3], p.leftArm()[0], 1e-4);
            assertEquals(tp[6], p.bodyYaw(), 1e-4);
            assertEquals(tp[7], p.itemTilt(), 0.01);
            play.run("/treechop tilt -20");
            assertEquals(-20, pose(me).itemTilt(), 0.01);
            play.run("/treechop tilt off");
            // a miss looks like a hit up to the impact, and not after it
            play.run("/treechop pose 0.45 miss");
            // At 0.45 the miss matches the hit in the arm's second angle to 1e-6; at 0.55 the two
            // differ by more than 0.1.
            assertEquals(p.rightArm()[1], pose(me).rightArm()[1], 1e-6);
            play.run("/treechop pose 0.55");
            float hit = pose(me).rightArm()[1];
            play.run("/treechop pose 0.55 miss");
            assertNotEquals(hit, pose(me).rightArm()[1], 0.1f);
        } finally {
            play.run("/treechop pose off");
            play.run("/treechop tilt off");
        }
        // Once the debug pose is off, the arm is back at its rest angle.
        assertEquals(rest.rightArm()[0], pose(me).rightArm()[0], 1e-6);
    }

    @Test
    void anotherPlayersSwingIsPosedWhenItsSwingSeenArrives() {
        var play = new Play();
        int me = play.game.player.method_5628();
        var other = play.game.server.addPlayer("Alex", 4.5, 64, 1.5);
        other.setMainHandStack(new class_1799(Items.IRON_AXE));
        int alex = other.method_5628();
        play.game.tick();
        assertEquals(0, pose(alex).bodyYaw());
        try {
            // our own swing echoed back is no peer's swing
            Connection.client.sendToClient(new ChopPayloads.SwingSeen(me, 16));
            Connection.client.sendToClient(new ChopPayloads.SwingSeen(alex, 16));
            // Five ticks let the peer's swing run far enough for the raised arm and the tilted
            // item to show.
            for (int i = 0; i < 5; i++) play.game.tick();
            var p = pose(alex);
            assertTrue(p.rightArm()[0] < -1f, "arm raised: " + p.rightArm()[0]);
            assertNotEquals(0, p.itemTilt(), 1);
            assertEquals(0, pose(me).bodyYaw());
        } finally {
            // reset drops the peer's swing so it cannot carry into later tests.
            ChopClient.reset();
        }
    }
}
