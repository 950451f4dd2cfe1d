/*
 * Keeps a global pool of wood-chip particles. add() bursts chips from a payload's cut points,
 * tick() moves each chip once per game tick in two physics substeps through step(), and emit()
 * draws each chip as a textured box interpolated between its last two ticks. Collision goes
 * through solid(), which checks cut logs voxel by voxel against their mask. A chip that lands
 * slowly goes to sleep until the block under it stops testing solid. The pool is cleared whenever
 * the client level changes, and MP is scratch state that both lightAt and solid overwrite.
 */
package bribelor.client;

import bribelor.CutLogBlock;
import bribelor.CutLogBlockEntity;
import bribelor.BribelorConfig;
import bribelor.Mask;
import bribelor.net.ChopPayloads;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1058;
import net.minecraft.class_1944;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_776;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A small pool of tumbling wood chips with simple world collision. */
final class Chips {
    /**
     * Position and orientation are kept for the current tick (x, y, z, q) and the previous tick
     * (px, py, pz, pq) so emit can blend them. rest is the pose a grounded chip settles into. w is
     * spin in radians per second. age and life are in seconds.
     */
    static final class Chip {
        double x, y, z, px, py, pz, vx, vy, vz;
        final Quaternionf q = new Quaternionf(), pq = new Quaternionf(), rest = new Quaternionf();
        final Vector3f w = new Vector3f();
        float hx, hy, hz;     // the splinter's own half-extents
        float age, life;
        boolean asleep, grounded;
        int light = 0xF000F0;
        float u0, v0, u1, v1;
    }

    static final List<Chip> LIVE = new ArrayList<>();
    /**
     * When a burst would pass this cap, add() drops the oldest chips from the front of LIVE.
     */
    static final int MAX = 3000;
    /**
     * Blocks per second squared, subtracted from vy in every substep.
     */
    private static final float GRAVITY = 16f;

    private Chips() {}

    static void clear() { LIVE.clear(); }

    private static float rnd() { return (float) Math.random(); }

    /** Bursts one payload's splinters. */
    static void add(ChopPayloads.Chips payload) {
        class_310 mc = class_310.method_1551();
        // Nothing spawns without a level or when the chips setting is zero or below.
        if (mc.field_1687 == null || BribelorConfig.chips <= 0) return;
        class_2680 log = class_2248.method_9531(payload.state());
        class_2680 bare = Interior.of(log);
        class_776 blocks = mc.method_1541();
        class_1058 wood = blocks.method_3349(bare).method_4711();
        class_1058 bark = blocks.method_3349(log).method_4711();

        float[] pts = payload.points();
        int n = pts.length / 3;
        // Each point gets chips in turn. For example, 10 points with chips 1.5 give 15 chips, and
        // points 0 to 4 are used twice. With no points, want is 0 and the loop does not run.
        int want = Math.round(n * BribelorConfig.chips);
        // For example, with 2990 live chips and 20 wanted, the 10 oldest are removed.
        if (LIVE.size() + want > MAX)
            LIVE.subList(0, Math.min(LIVE.size(), LIVE.size() + want - MAX)).clear();
        float power = Math.clamp(payload.power(), 0.4f, 3.0f);
        for (int k = 0; k < want; k++) {
            int i = k % Math.max(1, n);
            Chip c = new Chip();
            c.x = c.px = pts[i * 3] + (rnd() - 0.5f) * 0.04f;
            c.y = c.py = pts[i * 3 + 1] + (rnd() - 0.5f) * 0.04f;
            c.z = c.pz = pts[i * 3 + 2] + (rnd() - 0.5f) * 0.04f;
            // Length and width grow with sqrt(power): power 1 gives 1.2, power 3 gives about 1.57.
            // Thickness hy is not scaled.
            float big = 0.7f + 0.5f * (float) Math.sqrt(power);
            c.hx = (0.018f + rnd() * 0.035f) * big;
            c.hz = (0.012f + rnd() * 0.022f) * big;
            c.hy = 0.003f + rnd() * 0.005f;

            // Blown away from the fresh surface, spread along the cut.
            float side = (rnd() - 0.5f) * 2.0f;
            // At power 1 the outward speed is 1.8 to 5.0. At power 3 it is 1.6 times that.
            float out = (1.8f + rnd() * 3.2f) * (0.7f + 0.3f * power);
            // (-nz, nx) is the cut normal turned 90 degrees in the horizontal plane, so side
            // spreads chips along the cut.
            float sx = -payload.nz(), sz = payload.nx();  // along the plane
            c.vx = payload.nx() * out + sx * side * 1.6f;
            c.vz = payload.nz() * out + sz * side * 1.6f;
            c.vy = 1.0f + rnd() * 2.6f;
            // Each spin component falls between -15 and 15 radians per second.
            c.w.set(rnd() - 0.5f, rnd() - 0.5f, rnd() - 0.5f).mul(30.0f);
            c.q.rotateXYZ(rnd() * 6.28f, rnd() * 6.28f, rnd() * 6.28f);
            // Starting pq equal to q keeps the first frame from blending in from the identity
            // orientation.
            c.pq.set(c.q);
            c.life = 6.0f + rnd() * 5.0f;
            // About 22% of chips take the bark sprite. The rest take the bare wood sprite.
            class_1058 s = rnd() < 0.22f ? bark : wood;
            // A random window 18 to 30% of the sprite wide, and half that tall, so each chip shows
            // a thin strip of grain.
            float frac = 0.18f + rnd() * 0.12f;
            float ou = rnd() * (1 - frac), ov = rnd() * (1 - frac);
            c.u0 = s.method_4580(ou);
            c.u1 = s.method_4580(ou + frac);
            c.v0 = s.method_4570(ov);
            c.v1 = s.method_4570(ov + frac * 0.5f);
            c.light = lightAt(mc.field_1687, c.x, c.y, c.z);
            LIVE.add(c);
        }
    }

    /** Packed light at a point; inside a full block, the brightest of its
     * neighbours. */
    private static int lightAt(class_638 level, double x, double y, double z) {
        // Sampling 0.05 above the chip lets a chip lying on a floor read the air cell above the
        // floor rather than the floor block.
        MP.method_10103(class_3532.method_15357(x), class_3532.method_15357(y + 0.05),
                class_3532.method_15357(z));
        if (level.method_31606(MP)) return 0xF00000;
        // Otherwise the point is inside a block, and the brightest block light and sky light of
        // its six neighbours are combined.
        if (!level.method_8320(MP).method_26216(level, MP))
            return class_761.method_23794(level, MP);
        int bx = MP.method_10263(), by = MP.method_10264(), bz = MP.method_10260();
        int block = 0, sky = 0;
        // Block and sky light are maximised separately. For example, block 12 from one side and
        // sky 15 from another pack together as (12, 15).
        for (var d : class_2350.values()) {
            MP.method_10103(bx + d.method_10148(), by + d.method_10164(), bz + d.method_10165());
            block = Math.max(block, level.method_8314(class_1944.field_9282, MP));
            sky = Math.max(sky, level.method_8314(class_1944.field_9284, MP));
        }
        return class_765.method_23687(block, sky);
    }

    /**
     * Shared by lightAt and solid, so neither can hold a position across a call to the other.
     * lightAt copies the coordinates into bx, by, bz before reusing it.
     */
    private static final class_2338.class_2339 MP = new class_2338.class_2339();

    /** Solid here, for chip purposes - a cut log only where its voxel mask
     * is set. Mutable position: this runs per chip per substep. */
    static boolean solid(class_638 level, double x, double y, double z) {
        MP.method_10103(class_3532.method_15357(x), class_3532.method_15357(y),
                class_3532.method_15357(z));
        class_2680 state = level.method_8320(MP);
        if (state.method_26215()) return false;
        if (state.method_26204() instanceof CutLogBlock) {
            CutLogBlockEntity e = CutLogBlock.entity(level, MP);
            // A cut log without its block entity counts as fully solid.
            if (e == null) return true;
            // The local coordinate times Mask.N, floored and clamped into the grid. For example,
            // if Mask.N were 16, a local x of 0.5 would give voxel 8.
            int vx = Math.clamp((int) ((x - MP.method_10263()) * Mask.N), 0, Mask.N - 1);
            int vy = Math.clamp((int) ((y - MP.method_10264()) * Mask.N), 0, Mask.N - 1);
            int vz = Math.clamp((int) ((z - MP.method_10260()) * Mask.N), 0, Mask.N - 1);
            return Mask.get(e.bits(), vx, vy, vz);
        }
        class_265 shape = state.method_26220(level, MP);
        if (shape.method_1110()) return false;
        // A match with that shared shape counts as solid without walking its boxes.
        if (shape == class_259.method_1077()) return true;
        double lx = x - MP.method_10263(), ly = y - MP.method_10264(), lz = z - MP.method_10260();
        // The boxes are tested in block-local coordinates.
        for (class_238 box : shape.method_1090())
            if (box.method_1008(lx, ly, lz)) return true;
        return false;
    }

    private static long ticks;
    private static class_638 lastLevel;

    static void tick() {
        class_638 level = class_310.method_1551().field_1687;
        // A switch to a different level, or to none, drops all chips from the old one.
        if (level != lastLevel) { lastLevel = level; LIVE.clear(); }
        if (level == null) return;
        ticks++;
        // Walking backwards keeps remove(i) from skipping the next chip.
        for (int i = LIVE.size() - 1; i >= 0; i--) {
            Chip c = LIVE.get(i);
            // The previous state is saved before any movement so emit can interpolate across this
            // tick.
            c.px = c.x; c.py = c.y; c.pz = c.z;
            c.pq.set(c.q);
            // This is 1/20 s per tick, so age counts seconds.
            c.age += 0.05f;
            if (c.age > c.life) { LIVE.remove(i); continue; }
            if (c.asleep) {
                // Woke, if what was under it was cut out - staggered, so a
                // forest of shed chips never probes in lockstep.
                if ((i + ticks) % 10 == 0
                        && !solid(level, c.x, c.y - c.hy - 0.04, c.z)) {
                    c.asleep = false;
                }
            } else
            // Substeps: a 50ms tick would let a fast chip tunnel an edge.
            for (int k = 0; k < 2; k++) step(level, c, 0.05f / 2);
            // Cheap, and a torch lit next to a settled chip should still
            // warm it.
            if ((i + ticks) % 4 == 0)
                c.light = lightAt(level, c.x, c.y, c.z);
        }
    }

    private static void step(class_638 level, Chip c, float dt) {
        c.vy -= GRAVITY * dt;
        // The drag factor is 0.97 per 0.025 s substep. It applies only to horizontal speed.
        float drag = 1f - 1.2f * dt;
        c.vx *= drag; c.vz *= drag;

        // Axis by axis, so a corner scrape slides the chip along the
        // surface instead of stopping it dead. Testing the leading face
        // rather than the centre keeps a splinter from sinking half out
        // of a floor: the face stops at the wall, not the middle.
        double nx = c.x + c.vx * dt;
        // Both horizontal probes use hz as the reach.
        if (solid(level, nx + Math.signum(c.vx) * c.hz, c.y, c.z)) {
            // A wall bounce keeps 30% of the speed, reversed, and damps the spin.
            c.vx = -c.vx * 0.3; c.w.mul(0.7f);
        } else c.x = nx;
        double nz = c.z + c.vz * dt;
        if (solid(level, c.x, c.y, nz + Math.signum(c.vz) * c.hz)) {
            c.vz = -c.vz * 0.3; c.w.mul(0.7f);
        } else c.z = nz;

        double ny = c.y + c.vy * dt;
        if (solid(level, c.x, ny + Math.signum(c.vy) * c.hy, c.z)) {
            if (c.vy < 0) {
                // On the first touchdown only, the rest pose keeps the chip's heading and lies it
                // flat. Half the time it is turned over about X.
                if (!c.grounded) {
                    c.grounded = true;
                    Vector3f fwd = c.q.transform(new Vector3f(1, 0, 0));
                    c.rest.rotationY((float) Math.atan2(-fwd.z, fwd.x))
                            .rotateX(rnd() < 0.5f ? 0 : (float) Math.PI);
                }
                c.vy = -c.vy * 0.2; c.vx *= 0.4; c.vz *= 0.4; c.w.mul(0.4f);
                // After the bounce, vy is 0.2 of the impact speed, so sleep needs an impact slower
                // than 4 and horizontal speed below about 0.45.
                if (c.vy < 0.8 && c.vx * c.vx + c.vz * c.vz < 0.2) {
                    c.asleep = true; c.vx = c.vy = c.vz = 0;
                    // The chip snaps to rest and skips the rotation step below.
                    c.q.set(c.rest);
                    return;
                }
            } else c.vy = -c.vy * 0.2;
        } else c.y = ny;

        // A grounded chip eases 30% toward rest in each substep, even while it still bounces.
        if (c.grounded) c.q.slerp(c.rest, 0.3f);
        else {
            // Integrates spin as q += 0.5 * dt * (w, 0) * q. The normalize afterwards keeps q a
            // unit quaternion.
            Quaternionf dq = new Quaternionf(
                    c.w.x * 0.5f * dt, c.w.y * 0.5f * dt, c.w.z * 0.5f * dt, 0).mul(c.q);
            c.q.set(c.q.x + dq.x, c.q.y + dq.y, c.q.z + dq.z, c.q.w + dq.w).normalize();
        }
    }

    // Reused across frames and chips - emission runs per chip, thousands
    // of times a second.
    private static final Quaternionf Q = new Quaternionf();
    private static final Vector3f V = new Vector3f();
    private static final Vector3f N = new Vector3f();

    /** Emits every live chip as a small box relative to the camera. */
    static void emit(class_4587.class_4665 pose, class_4588 buf, class_243 cam, float pt) {
        for (Chip c : LIVE) {
            // Fades from 1 to 0 over the last 1.2 seconds. For example, 0.6 s left gives 0.5.
            float fade = Math.clamp((c.life - c.age) / 1.2f, 0, 1);
            if (fade <= 0) continue;
            // Blended by the partial tick pt and made relative to the camera.
            float cx = (float) (c.px + (c.x - c.px) * pt - cam.field_1352);
            float cy = (float) (c.py + (c.y - c.py) * pt - cam.field_1351);
            float cz = (float) (c.pz + (c.z - c.pz) * pt - cam.field_1350);
            // Chips more than 64 blocks from the camera are not drawn.
            if (cx * cx + cy * cy + cz * cz > 64.0f * 64) continue;
            c.pq.slerp(c.q, pt, Q);
            float hx = c.hx * fade, hy = c.hy, hz = c.hz * fade;
            // A fading chip shrinks in length and width. A sleeping one also sinks by its
            // thickness so it settles into the floor.
            if (c.asleep) cy -= c.hy * (1 - fade);
            for (float[] f : CUBE) {
                N.set(f[12], f[13], f[14]);
                // The face normal is turned by the same orientation as the corners.
                Q.transform(N);
                for (int k = 0; k < 4; k++) {
                    V.set(f[k * 3] * hx, f[k * 3 + 1] * hy, f[k * 3 + 2] * hz);
                    Q.transform(V);
                    // Corners 1 and 2 take u1, and corners 2 and 3 take v0, so the four corners
                    // cover the chip's UV rectangle.
                    float u = k == 1 || k == 2 ? c.u1 : c.u0;
                    float v = k >= 2 ? c.v0 : c.v1;
                    buf.method_56824(pose, cx + V.x, cy + V.y, cz + V.z)
                            .method_1336(255, 255, 255, 255).method_22913(u, v)
                            .method_22922(class_4608.field_21444)
                            .method_60803(c.light).method_60831(pose, N.x, N.y, N.z);
                }
            }
        }
    }
    // Unit box: per face, four corners {x,y,z}, then the face normal.
    private static final float[][] CUBE = {
        {-1,-1,-1, 1,-1,-1, 1,-1, 1, -1,-1, 1,  0,-1,0},
        {-1, 1,-1, -1, 1,1, 1, 1,1, 1, 1,-1,   0, 1,0},
        {-1,-1,-1, -1,1,-1, 1,1,-1, 1,-1,-1,   0,0,-1},
        {-1,-1, 1, 1,-1,1, 1,1,1, -1,1,1,      0,0, 1},
        {-1,-1,-1, -1,-1,1, -1,1,1, -1,1,-1,  -1,0,0},
        { 1,-1,-1, 1,1,-1, 1,1,1, 1,-1,1,      1,0,0},
    };
}
