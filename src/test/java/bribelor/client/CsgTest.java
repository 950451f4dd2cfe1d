/*
 * Checks Csg's polygon operations by summing each polygon's area per tag. A convex piece is a flat
 * list of planes, four floats each, meaning a·x + b·y + c·z ≤ d. Subtracting a piece from a unit
 * box keeps what lies outside it; kept box faces keep their side tag, 0 to 5, and a face made by a
 * plane is tagged 6 plus that plane's index in the list. CutMesher.polygons is then checked to
 * subtract several cutters in turn.
 */
package bribelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.Cutter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** The CSG rules the cut meshes rest on: subtraction keeps the outside, tags trace faces to box sides and planes. */
class CsgTest {
    /** Area per tag of the polygons. */
    static Map<Integer, Double> areas(List<Csg.Poly> polys) {
        // Half the dot product of the normal with the summed cross products of consecutive
        // vertices gives each polygon's area.
        Map<Integer, Double> out = new TreeMap<>();
        for (Csg.Poly p : polys) {
            double x = 0, y = 0, z = 0;
            // Vertices are stored flat, three floats per vertex, and count() of them in all.
            for (int i = 0, n = p.count(); i < n; i++) {
                int j = (i + 1) % n;
                x += p.v[i * 3 + 1] * p.v[j * 3 + 2] - p.v[i * 3 + 2] * p.v[j * 3 + 1];
                y += p.v[i * 3 + 2] * p.v[j * 3] - p.v[i * 3] * p.v[j * 3 + 2];
                z += p.v[i * 3] * p.v[j * 3 + 1] - p.v[i * 3 + 1] * p.v[j * 3];
            }
            // the winding is counter-clockwise about the normal: the signed area is positive
            out.merge(p.tag, (x * p.nx + y * p.ny + z * p.nz) / 2, Double::sum);
        }
        return out;
    }

    static void assertAreas(Map<Integer, Double> want, List<Csg.Poly> polys) {
        Map<Integer, Double> got = areas(polys);
        assertEquals(want.keySet(), got.keySet(), got.toString());
        want.forEach((tag, a) -> assertEquals(a, got.get(tag), 1e-9, "tag " + tag));
    }

    @Test
    void aBoxMinusHalfSpacesKeepsTheOutsideWithCutFacesTaggedByPlane() {
        List<Csg.Poly> box = Csg.box(0, 0, 0, 1, 1, 1);
        // the top half cut away (the piece is -y <= -0.5): the cut face looks up where the top was
        List<Csg.Poly> half = Csg.subtract(box, Csg.convex(new float[] {0, -1, 0, -0.5f}));
        // The top, tag 1, is gone; the bottom stays 1, each side is halved, and the cut face, tag
        // 6, spans 1.
        assertAreas(Map.of(0, 1.0, 2, 0.5, 3, 0.5, 4, 0.5, 5, 0.5, 6, 1.0), half);
        for (Csg.Poly p : half) if (p.tag == 6) assertEquals(1, p.ny, 1e-9);
        // a diagonal plane, unnormalised (x + y >= 1): top and east gone, half of north and south, a sloped face;
        // a degenerate plane before it still counts for the tag
        List<Csg.Poly> wedge = Csg.subtract(box, Csg.convex(new float[] {0, 0, 0, 1, -2, -2, 0, -2}));
        // The sloped face runs diagonally from x 1 to y 1: √2 long by 1 deep.
        assertAreas(Map.of(0, 1.0, 2, 0.5, 3, 0.5, 4, 1.0, 7, Math.sqrt(2)), wedge);
        for (Csg.Poly p : wedge)
            if (p.tag == 7) assertTrue(Math.abs(p.nx - Math.sqrt(0.5)) < 1e-9 && Math.abs(p.ny - Math.sqrt(0.5)) < 1e-9);
        // a piece missing the block leaves it whole; one holding it leaves nothing
        assertAreas(Map.of(0, 1.0, 1, 1.0, 2, 1.0, 3, 1.0, 4, 1.0, 5, 1.0),
                Csg.subtract(box, Csg.convex(new float[] {1, 0, 0, -0.5f})));
        // With no planes, the piece is all of space.
        assertTrue(Csg.subtract(box, Csg.convex(new float[0])).isEmpty());
    }

    @Test
    void cutMesherSubtractsEveryClosedCutterInTurn() {
        // two cutters: the top half and the east half; a plane cutting nothing of the -1..2 box makes no solid
        List<Csg.Poly> l = CutMesher.polygons(List.of(new Cutter(0, new float[] {0, -1, 0, -0.5f}),
                new Cutter(1, new float[] {1, 0, 0, -5}), new Cutter(2, new float[] {-1, 0, 0, -0.5f})));
        // Both cut faces are plane 0 of their cutter, so tag 6 sums the y 0.5 face left after the
        // east half goes (0.5) and the x 0.5 face of the lower west part (0.5).
        assertAreas(Map.of(0, 0.5, 2, 0.25, 3, 0.25, 4, 0.5, 6, 1.0), l);
    }
}
