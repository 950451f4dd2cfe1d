/*
 * Tests tree discovery through the info command's return value, the number of logs found. A block
 * placed face-to-face with the trunk stops discovery, while one at a corner does not. A trunk
 * needs three leaves, and a solid 10 by 10 by 9 mass of logs is cut off at 800 and reported as
 * truncated.
 */
package bribelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2246;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

/** Tree discovery: a build touching face-on stops it, one at a corner doesn't; three leaves at least; 800 logs at most. */
class TreesTest {

    @Test
    void discoveryStopsAtBuildsNeedsLeavesAndTruncates() {
        var p = new Play();
        var w = p.game.server.world();
        // At 1 64 1 this block only touches the trunk at 0 64 0 diagonally, so the tree's 5 logs
        // are still counted.
        w.method_8652(new class_2338(1, 64, 1), class_2246.field_10161.method_9564(), 3);
        assertEquals(5, p.run("/treechop info 0 64 0"));
        // This one shares a face with the trunk, so discovery gives up and returns 0.
        w.method_8652(new class_2338(1, 64, 0), class_2246.field_10161.method_9564(), 3);
        assertEquals(0, p.run("/treechop info 0 64 0"));
        // A three-log trunk with only two leaves is not a tree; the third leaf makes the count 3.
        Watch.tree(w, 5, -8, 2);
        assertEquals(0, p.run("/treechop info 5 64 -8"));
        Watch.leaf(w, 5, 67, -8);
        assertEquals(3, p.run("/treechop info 5 64 -8"));
        // That is 10 × 10 × 9 = 900 logs, over the 800 cap; the three leaves at its corner meet
        // the leaf minimum.
        for (int x = -20; x < -10; x++)
            for (int z = 10; z < 20; z++)
                for (int y = 64; y < 73; y++) w.method_8652(new class_2338(x, y, z), class_2246.field_10431.method_9564(), 3);
        Watch.leaf(w, -21, 64, 10);
        Watch.leaf(w, -20, 64, 9);
        Watch.leaf(w, -21, 65, 10);
        assertEquals(800, p.run("/treechop info -20 64 10"));
        assertTrue(p.last().endsWith("(truncated)"), p.last());
    }
}
