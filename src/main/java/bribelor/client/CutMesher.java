package bribelor.client;

import bribelor.CutData;
import bribelor.Cutter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_777;

/**
 * Meshes a cut log: the block cube minus the cutters (see {@link Csg}), each
 * surviving face textured by planar UV projection of a quad from the source
 * or interior model.
 */
final class CutMesher {
    /**
     * One instance per thread, so its scratch arrays and interior map are never shared between
     * threads.
     */
    private static final ThreadLocal<CutMesher> TL = ThreadLocal.withInitial(CutMesher::new);
    static CutMesher get() {
        return TL.get();
    }

    /** Guards against re-entrant meshing on this thread. */
    boolean busy;

    private static final class_2350[] DIRS = class_2350.values();

    /** Receives one quad at a time; the arrays are reused between calls. */
    interface Sink {
        /**
         * p holds four x, y, z triples and t four u, v pairs; the next call overwrites both, so
         * copy anything kept.
         */
        void quad(Quad src, float[] p, float[] t, int color, class_2350 nominal);
    }

    /** A read-only view of the four vertices of one source-model quad. */
    static final class Quad {
        final float[] x = new float[4], y = new float[4], z = new float[4];
        final float[] u = new float[4], v = new float[4];
        class_2350 face = class_2350.field_11036;
        int color = -1;

        /**
         * Reads four vertices at a stride of eight ints: position from ints 0 to 2, texture
         * coordinates from 4 and 5. color stays -1.
         */
        static Quad of(class_777 q) {
            Quad r = new Quad();
            int[] vx = q.method_3357();
            for (int c = 0; c < 4; c++) {
                int o = c * 8;
                r.x[c] = Float.intBitsToFloat(vx[o]);
                r.y[c] = Float.intBitsToFloat(vx[o + 1]);
                r.z[c] = Float.intBitsToFloat(vx[o + 2]);
                r.u[c] = Float.intBitsToFloat(vx[o + 4]);
                r.v[c] = Float.intBitsToFloat(vx[o + 5]);
            }
            r.face = q.method_3358();
            return r;
        }
    }

    /** The quads of the block model for {@code state}. */
    static List<Quad> quads(class_2680 state, class_5819 random, long seed) {
        class_1087 model = class_310.method_1551().method_1541().method_3349(state);
        List<Quad> out = new ArrayList<>();
        for (class_2350 d : DIRS) {
            // Reseeding before each query makes every list depend on the seed alone, not on what
            // earlier queries drew.
            random.method_43052(seed);
            for (class_777 q : model.method_4707(state, d, random)) out.add(Quad.of(q));
        }
        random.method_43052(seed);
        for (class_777 q : model.method_4707(state, null, random)) out.add(Quad.of(q));
        return out;
    }

    private final Map<class_2680, class_2680> interior = new IdentityHashMap<>();
    private final float[] pos = new float[12];
    private final float[] uv = new float[8];

    /** The CSG result, cached on the {@code CutData} after the first computation. */
    static List<Csg.Poly> polygons(CutData d) {
        // The cache is not checked against d.cuts; changed cuts are meshed again only after cache
        // is replaced.
        Object c = d.cache;
        if (c instanceof List<?> l) return (List<Csg.Poly>) l;
        List<Csg.Poly> polys = polygons(d.cuts);
        d.cache = polys;
        return polys;
    }

    /** The unit cube with every cutter subtracted. */
    static List<Csg.Poly> polygons(List<Cutter> cuts) {
        List<Csg.Poly> solid = Csg.box(0, 0, 0, 1, 1, 1);
        for (Cutter c : cuts) {
            List<Csg.Poly> piece = Csg.convex(c.planes());
            // Fewer than four faces cannot close a solid.
            if (piece.size() < 4) continue; // not a closed solid: skip the cutter
            solid = Csg.subtract(solid, piece);
            // Nothing is left to subtract from.
            if (solid.isEmpty()) break;
        }
        return solid;
    }

    /** Emits the cut mesh into {@code out}. */
    void emit(QuadEmitter out, class_1920 level, class_2338 pos, CutData d, class_5819 random) {
        build(level, pos, d, random, (src, p, t, color, nominal) -> {
            // A fan piece with three distinct corners arrives with its last vertex repeated.
            for (int c = 0; c < 4; c++) {
                out.pos(c, p[c * 3], p[c * 3 + 1], p[c * 3 + 2]);
                out.uv(c, t[c * 2], t[c * 2 + 1]);
                out.color(c, color);
            }
            out.colorIndex(-1);
            out.cullFace(null); // no per-quad neighbour culling on diagonal faces
            out.nominalFace(nominal);
            out.emit();
        });
    }

    /**
     * Builds the faces of the cut block: remaining box faces keep the source
     * model's texture for their side, cut faces take the interior model's.
     */
    void build(class_1920 level, class_2338 at, CutData d, class_5819 random, Sink sink) {
        class_2680 state = d.state;
        List<Csg.Poly> polys = polygons(d);
        long seed = state.method_26190(at); // the block's rendering seed
        int n = polys.size();
        int[] want = new int[n];
        boolean[] done = new boolean[n];
        for (int i = 0; i < n; i++) {
            Csg.Poly p = polys.get(i);
            if (p.tag < 6) { want[i] = -1; continue; } // box face: textured in pass 1
            // Normals with |ny| > 0.55 pick the vertical side by the sign of ny; the rest drop y,
            // so their side comes from nx and nz alone.
            if (Math.abs(p.ny) > 0.55) want[i] = p.ny > 0 ? class_2350.field_11036.ordinal() : class_2350.field_11033.ordinal();
            else want[i] = class_2350.method_10147((float) p.nx, 0, (float) p.nz).ordinal();
        }
        // Pass 1: remaining box faces keep the source quads of their side.
        for (Quad q : quads(state, random, seed)) {
            // Box tags 0 to 5 must equal the side ordinals. Each quad of a side emits the matching
            // faces again, so a side with several quads draws them layered.
            int side = q.face.ordinal();
            for (int i = 0; i < n; i++) {
                Csg.Poly p = polys.get(i);
                if (p.tag == side) emitPoly(p, q, sink);
            }
        }
        // Pass 2: cut faces take the interior quad of their nearest side.
        class_2680 core = interior.computeIfAbsent(state, Interior::of);
        List<Quad> inner = quads(core, random, seed);
        for (Quad q : inner) {
            int side = q.face.ordinal();
            for (int i = 0; i < n; i++) {
                // done limits each cut face to the first interior quad of its side.
                if (!done[i] && want[i] == side) { done[i] = true; emitPoly(polys.get(i), q, sink); }
            }
        }
        // Pass 3: cut faces still left take the first interior quad.
        for (Quad q : inner) {
            // Only the first quad ever matches, since it marks every remaining face; with no
            // interior quads the cut faces are not emitted.
            for (int i = 0; i < n; i++) {
                if (want[i] >= 0 && !done[i]) { done[i] = true; emitPoly(polys.get(i), q, sink); }
            }
        }
    }

    /** Emits one polygon as a fan of quads in {@code q}'s texture region. */
    private void emitPoly(Csg.Poly p, Quad q, Sink sink) {
        // u follows the quad edge from corner 0 to 1, v the edge from 0 to 3; a point's projection
        // on an edge over its squared length is the fraction along it. With edge (1, 0, 0) and u
        // from 0 to 0.5, a point at x = 0.5 gets u = 0.25.
        class_2350 nominal = class_2350.method_10147((float) p.nx, (float) p.ny, (float) p.nz);
        float x0 = q.x[0], y0 = q.y[0], z0 = q.z[0];
        float ax = q.x[1] - x0, ay = q.y[1] - y0, az = q.z[1] - z0;   // e1 -> u+
        float bx = q.x[3] - x0, by = q.y[3] - y0, bz = q.z[3] - z0;   // e2 -> v+
        float la = ax * ax + ay * ay + az * az, lb = bx * bx + by * by + bz * bz;
        // A quad with an edge shorter than about 3e-5 gives no texture axes, and the polygon is
        // not emitted.
        if (la < 1e-9f || lb < 1e-9f) return;
        float u0 = q.u[0], v0 = q.v[0];
        float ua = (q.u[1] - u0) / la, va = (q.v[1] - v0) / la;
        float ub = (q.u[3] - u0) / lb, vb = (q.v[3] - v0) / lb;
        int color = q.color;
        int n = p.count();
        // Fan from vertex 0, two triangles per quad; an odd remainder repeats the last vertex.
        // Five vertices give (0, 1, 2, 3) and (0, 3, 4, 4).
        for (int i = 1; i < n - 1; i += 2) {
            int second = i + 1, third = Math.min(i + 2, n - 1);
            int[] idx = {0, i, second, third};
            for (int c = 0; c < 4; c++) {
                int k = idx[c];
                float x = (float) p.v[k * 3], y = (float) p.v[k * 3 + 1], z = (float) p.v[k * 3 + 2];
                pos[c * 3] = x; pos[c * 3 + 1] = y; pos[c * 3 + 2] = z;
                float sa = (x - x0) * ax + (y - y0) * ay + (z - z0) * az;
                float sb = (x - x0) * bx + (y - y0) * by + (z - z0) * bz;
                uv[c * 2] = u0 + sa * ua + sb * ub;
                uv[c * 2 + 1] = v0 + sa * va + sb * vb;
            }
            sink.quad(q, pos, uv, color, nominal);
        }
    }
}
