/*
 * Builds a three-voxel Body and writes it both to NBT and to a byte buffer, then checks that each
 * form reads back into equal arrays. It then feeds in damaged tags and hand-built buffers: load
 * must return null for them and read must throw IllegalArgumentException.
 */
package bribelor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_7924;
import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

/** Body's NBT and stream forms: both read back what was written; corrupt NBT gives null, a corrupt stream throws. */
class BodyTest {

    @Test
    void bodyFormsReadBackAndRejectCorruptInput() {
        var blocks = new Play().game.server.world().method_45448(class_7924.field_41254);
        var b = new Body.Builder();
        // Only the first voxel gets a cut, so every copy read back must have one Cutter in cuts[0]
        // and null in cuts[1].
        b.add(0, 0, 0, class_2246.field_10431.method_9564(), List.of(Cutter.wedge(9, .5, 1, .5, 0, 1, 1, .25)));
        b.add(-1, 1, 2, class_2246.field_10431.method_9564(), null);
        b.add(1, 2, -3, class_2246.OAK_LEAVES.method_9564(), null);
        Body body = b.build();
        var buf = new class_9129();
        body.write(buf);
        // The NBT copy from save/load and the stream copy from write/read go through the same
        // checks.
        for (Body r : List.of(Body.load(body.save(), blocks), Body.read(buf))) {
            assertArrayEquals(body.pos, r.pos);
            assertArrayEquals(body.states, r.states);
            assertArrayEquals(body.fill, r.fill);
            assertArrayEquals(body.cuts[0].get(0).planes(), r.cuts[0].get(0).planes());
            assertNull(r.cuts[1]);
        }
        var tag = body.save();
        // Three damaged State arrays are tried in turn: changed values, two entries for three
        // voxels, and the key removed. An empty body is tried after them, and each of the four
        // must load as null.
        tag.method_10539("State", new int[] {0, 0, 2});
        assertNull(Body.load(tag, blocks));
        tag.method_10539("State", new int[] {0, 0});
        assertNull(Body.load(tag, blocks));
        tag.keys().remove("State");
        assertNull(Body.load(tag, blocks));
        assertNull(Body.load(new Body.Builder().build().save(), blocks));
        // too many voxels, more cuts than bytes left, too many planes
        for (int[] v : new int[][] {{1 << 18 | 1}, {1, 0, 0, 99}, {1, 0, 0, 1, 65}}) {
            var in = new class_9129();
            // Index 1 is written with method_53002 and every other index with method_10804, so
            // each buffer follows the layout read expects. The first voxel count is 1 << 18 | 1,
            // which is 262145.
            for (int i = 0; i < v.length; i++) if (i == 1) in.method_53002(v[i]); else in.method_10804(v[i]);
            assertThrows(IllegalArgumentException.class, () -> Body.read(in));
        }
    }
}
