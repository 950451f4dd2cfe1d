/*
 * Runs CutMesher.build on a single block state with one Cutter and records, per nominal face,
 * which sprite each emitted quad samples and how much of that sprite its corners cover. The sprite
 * is looked up from the mean of a quad's four UV pairs in the block atlas, and the span widens
 * over every corner, so a face that mixes sprites or strays outside its sprite fails inside mesh
 * itself. The test then compares whole faces with the sprites and spans it expects.
 */
package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.CutData;
import bribelor.Cutter;
import bribelor.Play;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2465;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

import org.junit.jupiter.api.Test;

/** CutMesher: which model quad textures each face, and the planar projection of its texture. */
class CutMesherTest {
    /**
     * Prefix of every expected sprite id, so assertFace takes bare names such as oak_log.
     */
    static final String B = "minecraft:block/";

    /** Per nominal face: the sprites used, and the covered span of the sprite {minU, maxU, minV, maxV} as fractions. */
    record Face(Set<String> sprites, float[] span) {}

    static Map<class_2350, Face> mesh(class_2680 state, float... planes) {
        Map<class_2350, Face> out = new HashMap<>();
        // Each emitted quad reaches the lambda with its UVs in t as four u, v pairs, and nominal
        // is the face it is filed under; the cutter gets id 0 and the plane numbers as given.
        new CutMesher().build(null, class_2338.field_10980, new CutData(state, List.of(new Cutter(0, planes))),
                class_5819.create(1), (src, p, t, color, nominal) -> {
                    // The centre of the four UV corners lies inside the quad's own sprite, so the
                    // lookup finds it even when the quad's edges touch a neighbouring sprite in
                    // the atlas.
                    class_1058 s = class_1059.BLOCKS.spriteAt((t[0] + t[2] + t[4] + t[6]) / 4, (t[1] + t[3] + t[5] + t[7]) / 4);
                    // The span starts inverted, min 9 and max -9, so the first corner sets all
                    // four bounds.
                    Face f = out.computeIfAbsent(nominal, k -> new Face(new TreeSet<>(), new float[] {9, -9, 9, -9}));
                    f.sprites.add(s.getId().toString());
                    // u0, du, v0 and dv come from the sprite's values at 0 and 1, so the loop
                    // turns each corner into a fraction of the sprite: a corner halfway across
                    // gives 0.5.
                    float u0 = s.method_4580(0), du = s.method_4580(1) - u0, v0 = s.method_4570(0), dv = s.method_4570(1) - v0;
                    for (int c = 0; c < 4; c++) {
                        float u = (t[c * 2] - u0) / du, v = (t[c * 2 + 1] - v0) / dv;
                        f.span[0] = Math.min(f.span[0], u); f.span[1] = Math.max(f.span[1], u);
                        f.span[2] = Math.min(f.span[2], v); f.span[3] = Math.max(f.span[3], v);
                    }
                });
        for (Face f : out.values()) {
            // Every face must use exactly one sprite, and every corner must fall within it, with
            // 1e-4 of slack for float rounding.
            assertEquals(1, f.sprites.size(), f.sprites.toString());
            assertTrue(f.span[0] > -1e-4 && f.span[1] < 1 + 1e-4 && f.span[2] > -1e-4 && f.span[3] < 1 + 1e-4, "inside the sprite");
        }
        return out;
    }

    static void assertFace(String sprite, float[] span, Face f) {
        assertEquals(Set.of(B + sprite), f.sprites());
        // A null span checks the sprite alone, for the tilted cuts whose UV extent the test does
        // not pin.
        if (span != null) for (int i = 0; i < 4; i++) assertEquals(span[i], f.span()[i], 1e-4, "span " + i);
    }

    @Test
    void outerFacesKeepTheLogsQuadsAndCutFacesTakeTheStrippedLogsNearestSide() {
        new Play();
        class_2680 log = class_2246.field_10431.method_9564();
        // the top half cut away: the sides keep the lower half of their texture, the cut takes the stripped end whole
        var half = mesh(log, 0, -1, 0, -0.5f);
        // All six nominal faces get quads, the cut being filed under the face whose outer side was
        // cut away.
        assertEquals(6, half.size());
        assertFace("oak_log_top", new float[] {0, 1, 0, 1}, half.get(class_2350.field_11033));
        for (class_2350 d : new class_2350[] {class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034})
            assertFace("oak_log", new float[] {0, 1, 0.5f, 1}, half.get(d));
        assertFace("stripped_oak_log_top", new float[] {0, 1, 0, 1}, half.get(class_2350.field_11036));
        // cuts facing north and up: steep (|ny| 0.5) take the stripped side, shallower (0.6) the stripped end
        assertFace("stripped_oak_log", null, mesh(log, 0, -0.5f, 0.866f, 0.183f).get(class_2350.field_11043));
        assertFace("stripped_oak_log_top", null, mesh(log, 0, -0.6f, 0.8f, 0.1f).get(class_2350.field_11043));
        // a log lying along x: its stripped log lies the same way, so a cut looking up shows the stripped side
        var lying = mesh(log.method_11657(class_2465.field_11459, class_2350.class_2351.field_11048), 0, -1, 0, -0.5f);
        assertFace("stripped_oak_log", null, lying.get(class_2350.field_11036));
        assertFace("oak_log_top", null, lying.get(class_2350.field_11034));
    }
}
