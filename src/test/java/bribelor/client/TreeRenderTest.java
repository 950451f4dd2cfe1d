/*
 * Fells the oak at 0 64 0 with a treechop command and checks how the client draws the FallingTree
 * that results. The quads drawn must equal the TreeMesh count, the highest vertex must match the
 * body's cells turned by toWorld at the client's eased angle and sink every few ticks, and the
 * tree must be culled past ENTITY_RANGE plus its radius. The mesh's layers, cut faces and packed
 * light values must follow the body's block kinds and the light arrays passed in.
 */
package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.Body;
import bribelor.FallingTree;
import bribelor.Play;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

import standin.Renderer;

/** The falling tree drawn by TreeRenderer from its TreeMesh, turned about the pivot, culled by its radius. */
class TreeRenderTest {
    /**
     * Runs the chop, ticks once so the falling tree reaches the client, and returns the first
     * FallingTree in the client world.
     */
    static FallingTree fell(Play play) {
        play.run("/treechop chop 0 64 0 0 8");
        play.game.tick();
        for (var e : play.game.client.world().entities()) if (e instanceof FallingTree t) return t;
        throw new AssertionError("no falling tree on the client");
    }

    /**
     * The entity drawn for this tree in a frame, or null when it was culled.
     */
    static Renderer.Frame.Entity drawn(Renderer.Frame f, FallingTree t) {
        return f.entities().stream().filter(e -> e.id() == t.method_5628()).findFirst().orElse(null);
    }

    @Test
    void theTreeIsDrawnTurningAboutItsPivotTowardTheGround() {
        var play = new Play();
        FallingTree t = fell(play);
        var renderer = new Renderer();
        double last = Double.MAX_VALUE;
        // Ten samples three ticks apart; each top must be lower than the one before, and starting
        // from Double.MAX_VALUE lets the first pass.
        for (int i = 0; i < 10; i++) {
            for (int k = 0; k < 3; k++) play.game.tick();
            var e = drawn(renderer.render(1f), t);
            ClientTree c = ClientTree.of(t);
            assertEquals(c.mesh.quadCount, e.quads());
            assertTrue(c.mesh.cuts.n > 0, "the cut log's top, by CutMesher");
            // the top vertex drawn is the body's top corner turned by the tree's own geometry at the eased angle
            Body b = t.body();
            double top = -1e9;
            // Each cell has eight corners: bit 0 of corner adds 1 in x, bit 1 in y and bit 2 in z,
            // so corner 5 is x + 1, y, z + 1.
            for (int p : b.pos)
                for (int corner = 0; corner < 8; corner++)
                    top = Math.max(top, t.toWorld(Body.x(p) + (corner & 1), Body.y(p) + (corner >> 1 & 1),
                            Body.z(p) + (corner >> 2), c.angle(1f)).field_1351);
            assertEquals(top, e.topY(), 1e-3);
            assertTrue(e.topY() < last, "falls toward the ground");
            last = e.topY();
        }
        assertTrue(last < 70.5, "top " + last);
    }

    @Test
    void aTreeIsCulledByItsRadiusAroundThePivot() {
        FallingTree t = fell(new Play());
        // the radius: the farthest cell centre from the pivot plus 1.5, about 7.5 for the 1x1 oak
        double x = t.pivot().field_1352 + Renderer.ENTITY_RANGE;
        assertNotNull(drawn(from(x + 7, t), t));
        assertNull(drawn(from(x + 8, t), t));
    }

    static Renderer.Frame from(double x, FallingTree t) {
        class_746 me = class_310.method_1551().field_1724;
        me.method_5814(me.field_6038 = x, me.method_23318(), me.field_5989 = t.pivot().field_1350);
        return new Renderer().render(1f);
    }

    @Test
    void meshLayersHoldTheirBlocksAndTakeTheProbedLight() {
        var play = new Play();
        FallingTree t = fell(play);
        new Renderer().render(1f);
        TreeMesh m = ClientTree.of(t).mesh;
        Body b = t.body();
        // leaves in the cutout-mipped layer, whole logs in the solid one, the cut log only among the cuts
        int leafLayer = TreeMesh.layerOf(class_1921.method_23579());
        for (int l = 0; l < TreeMesh.LAYERS; l++)
            for (int k = 0; k < m.layers[l].n; k++) {
                int i = m.layers[l].block[k];
                assertEquals(l == leafLayer ? Body.LEAVES : Body.LOG, b.kind[i]);
                assertNull(b.cuts[i]);
            }
        // Both layers must hold blocks, or the loop above would have checked nothing.
        assertTrue(m.layers[0].n > 0 && m.layers[leafLayer].n > 0);
        for (int q = 0; q < m.cuts.n; q++) assertNotNull(b.cuts[m.cuts.block[q]]);
        // per cell: sky light capped by the world's, block light raised to it (packed block | sky << 16)
        byte[] sky = new byte[b.size()], block = new byte[b.size()];
        Arrays.fill(sky, (byte) 8);
        Arrays.fill(block, (byte) 12);
        for (int i = 0; i < b.size(); i++) if (b.kind[i] == Body.LEAVES) sky[i] = 3;
        assertEquals(Set.of(192 | 128 << 16), lights(m, 0, sky, block)); // logs and cut faces
        assertEquals(Set.of(192 | 48 << 16), lights(m, leafLayer, sky, block));
        // cells past the probed arrays: full sky, no block light
        assertEquals(Set.of(240 << 16), lights(m, 0, new byte[0], new byte[0]));
    }

    /**
     * Emits one layer into a consumer that ignores every call but method_22921, whose two ints it
     * packs as block | sky << 16, so the result is the set of distinct light values used.
     */
    static Set<Integer> lights(TreeMesh m, int layer, byte[] sky, byte[] block) {
        Set<Integer> out = new HashSet<>();
        m.emit(layer, new class_4587().method_23760(), new class_4588() {
            public class_4588 method_22912(float x, float y, float z) { return this; }
            public class_4588 method_1336(int r, int g, int b, int a) { return this; }
            public class_4588 method_22913(float u, float v) { return this; }
            public class_4588 method_60796(int u, int v) { return this; }
            public class_4588 method_22921(int b, int s) { out.add(b | s << 16); return this; }
            public class_4588 method_22914(float x, float y, float z) { return this; }
        }, sky, block);
        return out;
    }
}
