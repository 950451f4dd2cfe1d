/*
 * Builds polygon solids and subtracts one from another with binary space partitioning trees. Each
 * Poly holds its vertices, a tag and its plane, and Plane.split sorts a polygon against a plane,
 * cutting it in two when it spans the plane. Node builds a tree from polygons and can invert
 * itself, clip a polygon list, or clip its own polygons against another tree; subtract chains
 * these steps on two trees. box and convex make the input solids: convex starts from a box and
 * cuts it by each half-space in turn through clipConvex, which also adds the cap face for that
 * cut.
 */
package bribelor.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A small BSP-tree CSG over planar polygons. Polygons carry a {@code tag}:
 * the six box faces are tagged 0-5, and the cutting planes are tagged from 6
 * on, so faces collected after a subtract can be traced back to their plane.
 */
final class Csg {
    /**
     * Distance tolerance in plane units: split and clipConvex treat a point within EPS of a plane
     * as lying on it.
     */
    static final double EPS = 1e-6;

    /**
     * A polygon with its plane: unit normal (nx, ny, nz) and offset w, so that points on it
     * satisfy n·p = w.
     */
    static final class Poly {
        final double[] v; // x,y,z triples; counter-clockwise viewed from nx,ny,nz
        final int tag;
        final double nx, ny, nz, w;

        Poly(double[] v, int tag) {
            this.v = v;
            this.tag = tag;
            // Normal from the largest cross product of the first edge with the
            // edges to the other vertices, which stays stable when some
            // consecutive points are nearly collinear.
            double ax = v[3] - v[0], ay = v[4] - v[1], az = v[5] - v[2];
            // The starting normal is edge 0→1 crossed with edge 0→2; the loop then tries the edges
            // to vertices 3 and later.
            double bx = v[6] - v[0], by = v[7] - v[1], bz = v[8] - v[2];
            double cx = ay * bz - az * by, cy = az * bx - ax * bz, cz = ax * by - ay * bx;
            int n = v.length / 3;
            for (int k = 3; k < n; k++) {
                double qx = v[k * 3] - v[0], qy = v[k * 3 + 1] - v[1], qz = v[k * 3 + 2] - v[2];
                double dx = ay * qz - az * qy, dy = az * qx - ax * qz, dz = ax * qy - ay * qx;
                // Squared lengths are compared, so no square root is needed until the winner is
                // chosen.
                if (dx * dx + dy * dy + dz * dz > cx * cx + cy * cy + cz * cz) {
                    cx = dx; cy = dy; cz = dz;
                }
            }
            double l = Math.sqrt(cx * cx + cy * cy + cz * cz);
            // For collinear points the cross product is near zero; dividing by 1 leaves a
            // near-zero normal instead of NaN.
            if (l < 1e-12) l = 1.0;
            this.nx = cx / l; this.ny = cy / l; this.nz = cz / l;
            // For example, the face y = 1 with normal (0, 1, 0) gets w = 1.
            this.w = nx * v[0] + ny * v[1] + nz * v[2];
        }

        /**
         * Takes the plane as given, so pieces cut from a polygon keep exactly their parent's plane
         * instead of recomputing it.
         */
        Poly(double[] v, int tag, double nx, double ny, double nz, double w) {
            this.v = v;
            this.tag = tag;
            this.nx = nx; this.ny = ny; this.nz = nz; this.w = w;
        }

        int count() {
            return v.length / 3;
        }

        /**
         * Reverses the vertex order so the winding stays counter-clockwise when seen from the
         * negated normal. With n = 4, slot 0 takes vertex 3 and slot 1 takes vertex 2.
         */
        Poly flipped() {
            int n = count();
            double[] r = new double[v.length];
            for (int i = 0; i < n; i++) {
                r[i * 3] = v[(n - 1 - i) * 3];
                r[i * 3 + 1] = v[(n - 1 - i) * 3 + 1];
                r[i * 3 + 2] = v[(n - 1 - i) * 3 + 2];
            }
            return new Poly(r, tag, -nx, -ny, -nz, -w);
        }
    }

    static final class Plane {
        final double nx, ny, nz, w;
        /**
         * FRONT and BACK are separate bits, so OR-ing the vertex classes gives SPANNING (1 | 2 =
         * 3) exactly when some vertex lies on each side.
         */
        private static final int COPLANAR = 0, FRONT = 1, BACK = 2, SPANNING = 3;

        Plane(double nx, double ny, double nz, double w) {
            this.nx = nx; this.ny = ny; this.nz = nz; this.w = w;
        }

        Plane flipped() {
            return new Plane(-nx, -ny, -nz, -w);
        }

        /** Coplanar polygons go to the front or back list by facing relative to the plane normal. */
        void split(Poly p, List<Poly> coFront, List<Poly> coBack, List<Poly> front, List<Poly> back) {
            int n = p.count();
            int type = COPLANAR;
            int[] types = new int[n];
            for (int i = 0; i < n; i++) {
                // Signed distance of the vertex from the plane, which is exact because the plane
                // normals here have unit length.
                double t = nx * p.v[i * 3] + ny * p.v[i * 3 + 1] + nz * p.v[i * 3 + 2] - w;
                int ty = t < -EPS ? BACK : t > EPS ? FRONT : COPLANAR;
                type |= ty;
                types[i] = ty;
            }
            switch (type) {
                // The polygon lies in the plane, and its normal decides the list: one facing the
                // same way goes to coFront, otherwise to coBack.
                case COPLANAR -> (nx * p.nx + ny * p.ny + nz * p.nz > 0 ? coFront : coBack).add(p);
                case FRONT -> front.add(p);
                case BACK -> back.add(p);
                default -> {
                    // Each piece has room for the n original vertices plus two crossing points,
                    // which is what a plane produces when it crosses the outline twice.
                    double[] f = new double[(n + 2) * 3];
                    double[] b = new double[(n + 2) * 3];
                    int fn = 0, bn = 0;
                    for (int i = 0; i < n; i++) {
                        int j = (i + 1) % n;
                        int ti = types[i], tj = types[j];
                        double vx = p.v[i * 3], vy = p.v[i * 3 + 1], vz = p.v[i * 3 + 2];
                        // A vertex on the plane goes into both pieces.
                        if (ti != BACK) { f[fn++] = vx; f[fn++] = vy; f[fn++] = vz; }
                        if (ti != FRONT) { b[bn++] = vx; b[bn++] = vy; b[bn++] = vz; }
                        // Only an edge from FRONT to BACK, or back again, gets a crossing point.
                        // An edge with an end on the plane already shares that end with both
                        // pieces.
                        if ((ti | tj) == SPANNING) {
                            double wx = p.v[j * 3], wy = p.v[j * 3 + 1], wz = p.v[j * 3 + 2];
                            double den = nx * (wx - vx) + ny * (wy - vy) + nz * (wz - vz);
                            // The ends lie on opposite sides, so den is nonzero. For distances -1
                            // at v and +3 at w: t = 1 / 4 = 0.25.
                            double t = (w - (nx * vx + ny * vy + nz * vz)) / den;
                            double ix = vx + (wx - vx) * t, iy = vy + (wy - vy) * t, iz = vz + (wz - vz) * t;
                            f[fn++] = ix; f[fn++] = iy; f[fn++] = iz;
                            b[bn++] = ix; b[bn++] = iy; b[bn++] = iz;
                        }
                    }
                    // A piece needs at least three vertices (nine doubles) to be kept.
                    if (fn >= 9) front.add(new Poly(Arrays.copyOf(f, fn), p.tag, p.nx, p.ny, p.nz, p.w));
                    if (bn >= 9) back.add(new Poly(Arrays.copyOf(b, bn), p.tag, p.nx, p.ny, p.nz, p.w));
                }
            }
        }
    }

    /**
     * A tree node: polys are the polygons lying in plane, and front and back are subtrees. An
     * empty node has a null plane.
     */
    static final class Node {
        Plane plane;
        Node front, back;
        List<Poly> polys = new ArrayList<>();

        Node(List<Poly> list) {
            if (!list.isEmpty()) build(list);
        }

        Node() {
        }

        /**
         * Flips every polygon and plane and swaps the subtrees, so the tree then bounds the
         * complement of its solid.
         */
        void invert() {
            for (int i = 0; i < polys.size(); i++) polys.set(i, polys.get(i).flipped());
            if (plane != null) plane = plane.flipped();
            if (front != null) front.invert();
            if (back != null) back.invert();
            Node t = front;
            front = back;
            back = t;
        }

        /**
         * Returns the parts of list outside this tree's solid. A coplanar piece is passed on as
         * front or back according to its facing.
         */
        List<Poly> clip(List<Poly> list) {
            if (plane == null) return new ArrayList<>(list);
            List<Poly> f = new ArrayList<>(), b = new ArrayList<>();
            for (Poly p : list) plane.split(p, f, b, f, b);
            if (front != null) f = front.clip(f);
            if (back != null) b = back.clip(b);
            else b = new ArrayList<>();
            f.addAll(b);
            return f;
        }

        /**
         * Removes from this tree's own polygons every part inside bsp's solid, over every node.
         */
        void clipTo(Node bsp) {
            polys = bsp.clip(polys);
            if (front != null) front.clipTo(bsp);
            if (back != null) back.clipTo(bsp);
        }

        List<Poly> all() {
            List<Poly> out = new ArrayList<>();
            collect(out);
            return out;
        }

        private void collect(List<Poly> out) {
            out.addAll(polys);
            if (front != null) front.collect(out);
            if (back != null) back.collect(out);
        }

        /**
         * The first polygon's plane becomes the splitter unless the node already has one. Polygons
         * are then filtered into the existing subtrees.
         */
        void build(List<Poly> list) {
            if (list.isEmpty()) return;
            if (plane == null) {
                Poly p = list.get(0);
                plane = new Plane(p.nx, p.ny, p.nz, p.w);
            }
            List<Poly> f = new ArrayList<>(), b = new ArrayList<>();
            // Both coplanar lists are this node's polys, so polygons lying in the plane stay here
            // whatever their facing.
            for (Poly p : list) plane.split(p, polys, polys, f, b);
            if (!f.isEmpty()) {
                if (front == null) front = new Node();
                front.build(f);
            }
            if (!b.isEmpty()) {
                if (back == null) back = new Node();
                back.build(b);
            }
        }
    }

    /** Everything of {@code a} that lies outside {@code b}. */
    static List<Poly> subtract(List<Poly> a, List<Poly> b) {
        Node na = new Node(a), nb = new Node(b);
        // a now bounds its complement, so the clips below keep only parts of b that lie inside a.
        na.invert();
        // Removes the parts of a's faces that lie inside b.
        na.clipTo(nb);
        // Removes the parts of b's faces that lie outside a.
        nb.clipTo(na);
        // Inverting, clipping and inverting again drops b's faces that are coplanar with a's
        // remaining faces, so a shared surface is not kept twice.
        nb.invert();
        nb.clipTo(na);
        nb.invert();
        na.build(nb.all());
        // The final inversion restores a's orientation and flips b's faces, so they face out of
        // the hole and away from the remaining solid.
        na.invert();
        return na.all();
    }

    /** Box faces tagged with the ordinal of their side: down, up, north, south, west, east. */
    static List<Poly> box(double x0, double y0, double z0, double x1, double y1, double z1) {
        List<Poly> l = new ArrayList<>(6);
        // The windings give outward normals. For face 0, edges (x1-x0, 0, 0) and (x1-x0, 0, z1-z0)
        // cross to a negative y, which points down.
        l.add(new Poly(new double[] {x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1}, 0));
        l.add(new Poly(new double[] {x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0}, 1));
        l.add(new Poly(new double[] {x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0}, 2));
        l.add(new Poly(new double[] {x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1}, 3));
        l.add(new Poly(new double[] {x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0}, 4));
        l.add(new Poly(new double[] {x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1}, 5));
        return l;
    }

    /** A box from -1 to 2 clipped by each plane (a, b, c, d), keeping the side where
     *  a*x + b*y + c*z <= d; plane {@code k} is tagged {@code 6 + k}. */
    static List<Poly> convex(float[] planes) {
        // The starting box reaches one unit past the unit cube on every side, so any cutter is
        // bounded even when its planes leave it open.
        List<Poly> faces = box(-1, -1, -1, 2, 2, 2);
        for (int k = 0; k < planes.length / 4; k++) {
            double ax = planes[k * 4], ay = planes[k * 4 + 1], az = planes[k * 4 + 2], d = planes[k * 4 + 3];
            double l = Math.sqrt(ax * ax + ay * ay + az * az);
            if (l < 1e-9) continue; // degenerate plane
            // Normalizing makes d a true distance, so EPS compares in the same units. For example
            // (0, 2, 0, 1) becomes (0, 1, 0, 0.5), which keeps y ≤ 0.5.
            ax /= l; ay /= l; az /= l; d /= l;
            faces = clipConvex(faces, ax, ay, az, d, 6 + k);
            // Once the solid is empty, further planes cannot add anything.
            if (faces.isEmpty()) break;
        }
        return faces;
    }

    /**
     * Keeps the part of each face where a·p ≤ d, and collects the points where the plane meets the
     * faces to build the cap.
     */
    private static List<Poly> clipConvex(List<Poly> faces, double ax, double ay, double az, double d, int tag) {
        List<Poly> out = new ArrayList<>();
        List<double[]> cap = new ArrayList<>();
        for (Poly p : faces) {
            int n = p.count();
            double[] r = new double[(n + 2) * 3];
            int rn = 0;
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                double vx = p.v[i * 3], vy = p.v[i * 3 + 1], vz = p.v[i * 3 + 2];
                double wx = p.v[j * 3], wy = p.v[j * 3 + 1], wz = p.v[j * 3 + 2];
                double si = ax * vx + ay * vy + az * vz - d;
                double sj = ax * wx + ay * wy + az * wz - d;
                // The EPS margin counts a point slightly beyond the plane as kept.
                boolean in = si <= EPS, jin = sj <= EPS;
                if (in) { r[rn++] = vx; r[rn++] = vy; r[rn++] = vz; }
                if (in != jin) {
                    // For si = -1 and sj = 3: t = -1 / -4 = 0.25.
                    double t = si / (si - sj);
                    double ix = vx + (wx - vx) * t, iy = vy + (wy - vy) * t, iz = vz + (wz - vz) * t;
                    r[rn++] = ix; r[rn++] = iy; r[rn++] = iz;
                    cap.add(new double[] {ix, iy, iz});
                } else if (Math.abs(si) <= EPS) {
                    cap.add(new double[] {vx, vy, vz}); // a vertex lying on the cutting plane
                }
            }
            // A face lying entirely outside leaves fewer than nine values and is dropped.
            if (rn >= 9) out.add(new Poly(Arrays.copyOf(r, rn), p.tag, p.nx, p.ny, p.nz, p.w));
        }
        if (cap.size() >= 3) {
            // Cap face: all cap points lie in the cutting plane; order them
            // by angle around their centroid.
            double mx = 0, my = 0, mz = 0;
            for (double[] q : cap) { mx += q[0]; my += q[1]; mz += q[2]; }
            mx /= cap.size(); my /= cap.size(); mz /= cap.size();
            // an axis least aligned with the plane normal gives a safe in-plane basis
            double ux, uy, uz;
            // (0, -az, ay) and (az, 0, -ax) are both perpendicular to the normal. The branch taken
            // avoids the one that shrinks toward zero when ax or az is large.
            if (Math.abs(ax) < 0.9) { ux = 0; uy = -az; uz = ay; } else { ux = az; uy = 0; uz = -ax; }
            double ul = Math.sqrt(ux * ux + uy * uy + uz * uz);
            ux /= ul; uy /= ul; uz /= ul;
            double vx = ay * uz - az * uy, vy = az * ux - ax * uz, vz = ax * uy - ay * ux;
            // Effectively final copies for the comparator lambda.
            double fmx = mx, fmy = my, fmz = mz, fux = ux, fuy = uy, fuz = uz, fvx = vx, fvy = vy, fvz = vz;
            // Sorts by atan2 of the (v, u) coordinates. Because v = n × u, increasing angle runs
            // counter-clockwise seen from the plane normal, which matches Poly's winding.
            cap.sort((p1, q1) -> Double.compare(
                    Math.atan2((p1[0] - fmx) * fvx + (p1[1] - fmy) * fvy + (p1[2] - fmz) * fvz,
                               (p1[0] - fmx) * fux + (p1[1] - fmy) * fuy + (p1[2] - fmz) * fuz),
                    Math.atan2((q1[0] - fmx) * fvx + (q1[1] - fmy) * fvy + (q1[2] - fmz) * fvz,
                               (q1[0] - fmx) * fux + (q1[1] - fmy) * fuy + (q1[2] - fmz) * fuz)));
            List<double[]> pts = new ArrayList<>();
            for (double[] q : cap) {
                double[] last = pts.isEmpty() ? null : pts.get(pts.size() - 1);
                // Identical points sort to the same angle and end up next to each other, so
                // dropping near-repeats (L1 distance < 1e-7) here removes them.
                if (last != null && Math.abs(last[0] - q[0]) + Math.abs(last[1] - q[1]) + Math.abs(last[2] - q[2]) < 1e-7) {
                    continue;
                }
                pts.add(q);
            }
            if (pts.size() > 1) {
                double[] f = pts.get(0), l = pts.get(pts.size() - 1);
                // Also drops a repeat across the wrap-around from the last point back to the
                // first.
                if (Math.abs(f[0] - l[0]) + Math.abs(f[1] - l[1]) + Math.abs(f[2] - l[2]) < 1e-7) {
                    pts.remove(pts.size() - 1);
                }
            }
            if (pts.size() >= 3) {
                double[] v = new double[pts.size() * 3];
                for (int i = 0; i < pts.size(); i++) {
                    v[i * 3] = pts.get(i)[0]; v[i * 3 + 1] = pts.get(i)[1]; v[i * 3 + 2] = pts.get(i)[2];
                }
                // The cap lies in the cutting plane, so its plane is (a, d) itself, and it is
                // tagged so callers can trace it back to that plane.
                out.add(new Poly(v, tag, ax, ay, az, d));
            }
        }
        return out;
    }
}
