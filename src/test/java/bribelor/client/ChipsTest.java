package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.BribelorConfig;
import bribelor.CutLogBlock;
import bribelor.Mask;
import bribelor.net.ChopPayloads;

import java.util.Set;
import java.util.TreeSet;

import net.minecraft.class_1059;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

import standin.Connection;
import standin.Game;

/** The chips of each bite — splinters that fly, bounce, settle and expire. */
class ChipsTest {

    /** Chips from the oak's east face, blown east. */
    static void burst(int points) {
        // Three floats per point, all at one spot just outside the trunk's east face at x 1.02.
        float[] p = new float[points * 3];
        for (int i = 0; i < p.length; i += 3) {
            p[i] = 1.02f;
            p[i + 1] = 64.5f;
            p[i + 2] = 0.5f;
        }
        Connection.client.sendToClient(new ChopPayloads.Chips(1, 64.5, 0.5, 1, 0,
                class_2248.method_9507(class_2246.field_10431.method_9564()), 1, p));
        // Delivering right after sending means the chips exist as soon as burst returns, with no
        // tick needed.
        Connection.client.deliverToClient();
    }

    @Test
    void aBurstOfSplintersFliesSettlesOnTheGroundAndExpires() {
        Game g = Fresh.game();
        burst(60);
        assertEquals(60, Chips.LIVE.size());
        Set<String> sprites = new TreeSet<>();
        // Each chip's u0, v0 corner is mapped back to its sprite; an oak burst may only use the
        // log bark and stripped log textures.
        for (Chips.Chip c : Chips.LIVE) sprites.add(class_1059.BLOCKS.spriteAt(c.u0, c.v0).getId().toString());
        assertEquals(Set.of("minecraft:block/oak_log", "minecraft:block/stripped_oak_log"), sprites);

        Fresh.tick(g, 2);
        // Two ticks in, every chip has moved east of its start and is still awake.
        for (Chips.Chip c : Chips.LIVE) assertTrue(c.x > 1.02 && !c.asleep);
        Fresh.tick(g, 60);
        for (Chips.Chip c : Chips.LIVE) {
            // After 62 ticks in all, every chip lies still between x 1.05 and 6.
            assertTrue(c.asleep && c.grounded && c.vx == 0 && c.vy == 0 && c.x > 1.05 && c.x < 6);
            assertEquals(64 + c.hy, c.y, 0.05); // on the grass
        }
        // By 222 ticks after the burst, every chip has expired and been removed.
        Fresh.tick(g, 160);
        assertEquals(0, Chips.LIVE.size());
    }

    @Test
    void theCountFollowsTheOptionTheCapAndTheWorld() {
        Game g = Fresh.game();
        float chips = BribelorConfig.chips;
        try {
            BribelorConfig.chips = 0.5f;
            burst(9);
            assertEquals(5, Chips.LIVE.size()); // 4.5 rounds up
            BribelorConfig.chips = 2;
            burst(9);
            // 9 points at 2 per point add 18 to the 5 already alive, giving 23.
            assertEquals(23, Chips.LIVE.size());
            BribelorConfig.chips = 0;
            burst(9);
            // An option of 0 adds nothing, and the live chips are kept.
            assertEquals(23, Chips.LIVE.size());
            // 256 points a burst (the most a payload carries): past 3000 the oldest make room
            BribelorConfig.chips = 2;
            for (int i = 0; i < 6; i++) burst(256);
            // Six bursts at 2 per point would add 3072 to the 23 already alive; the oldest are
            // dropped so exactly 3000 remain.
            assertEquals(3000, Chips.LIVE.size());
            // a new world drops them all
            g.server.reload();
            // The clear shows only after the client's next tick, not at the reload itself.
            Fresh.tick(g, 1);
            assertEquals(0, Chips.LIVE.size());
        } finally {
            BribelorConfig.chips = chips;
        }
    }

    @Test
    void aCutLogIsSolidOnlyWhereItsVoxelsAre() {
        Game g = Fresh.game();
        g.server.execute(g.player, "/treechop chop 0 64 0 270 2"); // notches from the east
        Fresh.tick(g, 1);
        var world = g.client.world();
        class_2338 pos = new class_2338(0, 64, 0);
        // The mask is read from the client world's block entity, which is why the tick before is
        // needed for the server's cut to arrive.
        long[] bits = CutLogBlock.entity(world, pos).bits();
        int cut = 0;
        // Tests the centre of every voxel in the 16³ grid at 0 64 0: each must be solid exactly
        // where its mask bit is set.
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                for (int z = 0; z < 16; z++) {
                    boolean full = Mask.get(bits, x, y, z);
                    if (!full) cut++;
                    assertEquals(full, Chips.solid(world, (x + 0.5) / 16, 64 + (y + 0.5) / 16, (z + 0.5) / 16));
                }
        // More than 100 cleared voxels shows the chop really notched the log, so the loop tested
        // both cases.
        assertTrue(cut > 100);
        // Just below y 64 at 3.5, 3.5 is the ground block; just above it is air.
        assertTrue(Chips.solid(world, 3.5, 63.9, 3.5));
        assertFalse(Chips.solid(world, 3.5, 64.1, 3.5));
    }
}
