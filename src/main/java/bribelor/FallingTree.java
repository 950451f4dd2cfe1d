/*
 * Simulates a felled tree as one rigid server-side entity that rotates about a hinge point under
 * gravity, then turns into item drops. setup (or load) stores the block body, its origin, the
 * hinge pivot and the horizontal fall direction, and derives mass, moment of inertia and
 * centre-of-mass levers from them. Each server tick, fall integrates the tip angle in four
 * sub-steps, testing the rotated logs against the world, until a contact settles the tree or the
 * maximum angle is reached. The angle, phase and notch fulcrum travel as synced tracked data,
 * which toWorld and offset read to place any local point. Once landed, the tree waits a rest
 * period, then breakUp spawns merged drops and removes the entity. Shape and cosmetic events go to
 * tracking players as separate packets.
 */
package bribelor;

import com.mojang.serialization.Codec;

import bribelor.net.TreePayloads;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2389;
import net.minecraft.class_2397;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2487;
import net.minecraft.class_2498;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2682;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_7924;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/** The whole felled tree as one rigid body that tips over its hinge and breaks up into drops once landed. */
public class FallingTree extends class_1297 {
    // phase: 0 (falling), 1 (on the ground)
    public static final byte FALLING = 0;
    /**
     * Values stored in PHASE; the server tick calls fall while FALLING and counts rest ticks once
     * LANDED.
     */
    public static final byte LANDED = 1;

    /**
     * Synced copy of theta as a float, written after every fall step so clients can draw the
     * current angle; the double field stays authoritative on the server.
     */
    private static final class_2940<Float> THETA = class_2945.method_12791(FallingTree.class, class_2943.field_13320);
    /**
     * Synced fall phase, read through phase() by both the tick and the save code.
     */
    private static final class_2940<Byte> PHASE = class_2945.method_12791(FallingTree.class, class_2943.field_13319);
    // once the notch closes, the point (relative to the pivot) the tree turns over from then on
    private static final class_2940<Vector3f> FULCRUM = class_2945.method_12791(FallingTree.class, class_2943.field_42237);
    // the angle the notch closed at (-1 while still clear of the ground)
    private static final class_2940<Float> THETA1 = class_2945.method_12791(FallingTree.class, class_2943.field_13320);

    /**
     * Gravitational acceleration, multiplied by mass and the centre-of-mass levers to give the
     * tipping torque.
     */
    private static final double G = 9.81;
    private static final int SUB = 4;                    // physics sub-steps per tick
    /**
     * Once theta passes this angle, the one-time crack sound, particles and CRACK event fire.
     */
    private static final double CRACK_AT = Math.toRadians(6.0);
    // the angle at which the fall always ends
    private static final double MAX = Math.toRadians(118);
    // ticks spent on the ground before the tree breaks up into drops
    private static final int REST = 40;
    /**
     * Radius in blocks around the hinge inside which log points are ignored for ground contact and
     * for striking entities.
     */
    private static final double BUTT = 1.6;

    /** Client-side state. */
    public @Nullable Object client;

    /**
     * Null until setup, clientSetup or load provides it; a server tick that still finds it null
     * discards the entity.
     */
    private @Nullable Body body;
    /**
     * Block that the body's local cell coordinates are relative to; a cell's world centre is
     * origin + pos + 0.5 before rotation.
     */
    private class_2338 origin = class_2338.field_10980;
    /**
     * World point the tree hinges about; all lever arms and rotations are measured from here.
     */
    private class_243 pivot = class_243.field_1353;
    /**
     * Horizontal fall direction; turn builds the tip axis from it as (fz, 0, -fx).
     */
    private double fx = 1, fz;     // fall direction, horizontal
    private double theta;          // radians, 0 = standing
    private double omega;          // rad/s
    /**
     * Server ticks since the fall began; drives the rush-sound timing and staggers which leaf
     * cells crush checks.
     */
    private int ticks;
    /**
     * Ticks spent in the LANDED phase, counted up to REST before breakUp.
     */
    private int restTicks;
    /**
     * Ground contacts so far; a fast hit bounces the tree back only while fewer than three have
     * occurred.
     */
    private int contacts;
    private boolean cracked;
    private boolean impacted;      // sound/dust cosmetics emitted once
    /**
     * Player who felled the tree, looked up again at break-up to supply the harvesting tool.
     */
    private @Nullable UUID feller;
    private boolean creative;
    /**
     * Derived in massProperties from body, origin, pivot and fall direction; not saved, so load
     * recomputes them.
     */
    private double mass, inertia, comH, comS, trunkLength = 4.0;
    /**
     * Indexed like the body's cells; true marks a trunk log, which contactAt probes across its
     * whole cell.
     */
    private boolean[] trunk = new boolean[0];   // logs in the columns of the lowest log layer
    /**
     * Entities already struck by this tree, so each takes damage at most once.
     */
    private final Set<UUID> hurt = new HashSet<>();

    public FallingTree(class_1299<? extends FallingTree> type, class_1937 level) {
        super(type, level);
        this.field_5960 = true;
    }

    /**
     * Defaults: standing upright, falling, zero fulcrum, and THETA1 at -1, meaning the notch has
     * not closed yet.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(THETA, 0f);
        builder.method_56912(PHASE, FALLING);
        builder.method_56912(FULCRUM, new Vector3f());
        builder.method_56912(THETA1, -1f);
    }

    public @Nullable Body body() { return body; }
    public class_2338 origin() { return origin; }
    public class_243 pivot() { return pivot; }
    public double fx() { return fx; }
    public double fz() { return fz; }
    public float angle() { return field_6011.method_12789(THETA); }
    public byte phase() { return field_6011.method_12789(PHASE); }

    /**
     * Server-side initialisation, needed before the first tick. origin, pivot and fall direction
     * must be set before massProperties, because every lever arm is measured from them.
     */
    public void setup(Body body, class_2338 origin, class_243 pivot, double fx, double fz, @Nullable class_3222 by) {
        this.body = body;
        this.origin = origin;
        this.pivot = pivot;
        this.fx = fx;
        this.fz = fz;
        this.feller = by != null ? by.method_5667() : null;
        this.creative = by != null && by.method_7337();
        method_5814(pivot.field_1352, pivot.field_1351, pivot.field_1350);
        massProperties();
        // start slightly tipped and already moving, so gravity at the real COM takes over
        this.theta = Math.toRadians(1.2);
        this.omega = 0.02;
        field_6011.method_12778(THETA, (float) theta);
    }

    /**
     * Sums over every cell with pivot-relative offsets r of the cell centre. Inertia is taken
     * about the horizontal tip axis; comH is the mass-weighted height of the centre of mass above
     * the pivot, and comS is its mass-weighted offset along the fall direction. Example: two cells
     * of equal mass at ry 0.5 and 4.5 give comH 2.5.
     */
    private void massProperties() {
        Body b = body;
        if (b == null) return;
        // the trunk = the logs standing in the columns of the butt plane
        this.trunk = trunkLogs(b);
        // Longest distance from the pivot to any trunk cell centre, later floored at 1 block as
        // trunkLength.
        double reach = 0;
        double mass = 0, i0 = 0, h = 0, s = 0;
        // farthest trunk cell from the hinge
        for (int k = 0; k < b.size(); k++) {
            if (!trunk[k]) continue;
            double rx = origin.method_10263() + Body.x(b.pos[k]) + 0.5 - pivot.field_1352;
            double ry = origin.method_10264() + Body.y(b.pos[k]) + 0.5 - pivot.field_1351;
            double rz = origin.method_10260() + Body.z(b.pos[k]) + 0.5 - pivot.field_1350;
            reach = Math.max(reach, Math.sqrt(rx * rx + ry * ry + rz * rz));
        }
        this.trunkLength = Math.max(reach, 1.0);
        double kx = fz, kz = -fx; // horizontal axis ⟂ fall → +θ tips toward fall direction
        for (int k = 0; k < b.size(); k++) {
            double mk = b.mass(k);
            double rx = origin.method_10263() + Body.x(b.pos[k]) + 0.5 - pivot.field_1352;
            double ry = origin.method_10264() + Body.y(b.pos[k]) + 0.5 - pivot.field_1351;
            double rz = origin.method_10260() + Body.z(b.pos[k]) + 0.5 - pivot.field_1350;
            // along is r projected on the tip axis; subtracting its square from |r|² leaves the
            // squared distance from the axis, d2.
            double along = rx * kx + rz * kz;
            double d2 = rx * rx + ry * ry + rz * rz - along * along;
            mass += mk;
            // A unit cube about an axis through its centre has moment m·(1+1)/12 = m/6, added per
            // cell to its parallel-axis term m·d2.
            i0 += mk * (d2 + 1.0 / 6.0);
            h += mk * ry;
            s += mk * (rx * fx + rz * fz);
        }
        this.mass = mass;
        // Floored at 1 so the angular acceleration tau / inertia never divides by zero or a tiny
        // number for a very light body.
        this.inertia = Math.max(i0, 1.0);
        this.comH = h / Math.max(mass, 1e-6);
        // floor the support lever so a tree with no mass past the pivot still tips
        this.comS = Math.max(s / Math.max(mass, 1e-6), 0.03);
    }

    /** Logs standing in the columns of the lowest log layer — the part of the stem that meets the ground. */
    static boolean[] trunkLogs(Body b) {
        int minY = Integer.MAX_VALUE;
        // Only logs count. With no logs, minY stays MAX_VALUE and no column matches.
        for (int i = 0; i < b.size(); i++)
            if (b.kind[i] == Body.LOG) minY = Math.min(minY, Body.y(b.pos[i]));
        IntOpenHashSet cols = new IntOpenHashSet();
        for (int i = 0; i < b.size(); i++)
            if (b.kind[i] == Body.LOG && Body.y(b.pos[i]) == minY)
                cols.add(Body.pack(Body.x(b.pos[i]), 0, Body.z(b.pos[i])));
        boolean[] t = new boolean[b.size()];
        for (int i = 0; i < b.size(); i++)
            t[i] = b.kind[i] == Body.LOG && cols.contains(Body.pack(Body.x(b.pos[i]), 0, Body.z(b.pos[i])));
        return t;
    }

    /**
     * Rodrigues rotation of r by angle t about the axis k = (fz, 0, -fx): r·cos + (k×r)·sin +
     * k(k·r)(1−cos); the y term of k(k·r) vanishes because k is horizontal. This is a pure
     * rotation when (fx, fz) has unit length. Example: fx = 1, fz = 0, r = (0,1,0), t = π/2 gives
     * (1,0,0), tipped toward +x.
     */
    private double[] turn(double rx, double ry, double rz, double t) {
        double kx = fz, kz = -fx;
        double c = Math.cos(t), sn = Math.sin(t);
        double kr = kx * rx + kz * rz;
        double cx = -kz * ry, cy = kz * rx - kx * rz, cz = kx * ry;
        return new double[]{
                rx * c + cx * sn + kx * kr * (1 - c),
                ry * c + cy * sn,
                rz * c + cz * sn + kz * kr * (1 - c)};
    }

    /** World position of a local point. */
    public class_243 toWorld(double lx, double ly, double lz, double t) {
        double[] r = turn(origin.method_10263() + lx - pivot.field_1352, origin.method_10264() + ly - pivot.field_1351,
                origin.method_10260() + lz - pivot.field_1350, t);
        class_243 o = offset(t);
        return new class_243(pivot.field_1352 + r[0] + o.field_1352, pivot.field_1351 + r[1] + o.field_1351,
                pivot.field_1350 + r[2] + o.field_1350);
    }

    /** Extra shift once the tree turns over the fulcrum instead of its hinge, past the angle the notch closed at. */
    public class_243 offset(double t) {
        float t1 = field_6011.method_12789(THETA1);
        if (t1 < 0 || t <= t1) return class_243.field_1353;
        Vector3fc f = field_6011.method_12789(FULCRUM);
        double[] r = turn(f.x(), f.y(), f.z(), t - t1);
        return new class_243(f.x() - r[0], f.y() - r[1], f.z() - r[2]);
    }

    /**
     * Client instances only hand off to the client hooks; the simulation and all world changes run
     * on the server.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().method_8608()) {
            BribelorMod.CLIENT_HOOKS.clientTick(this);
            return;
        }
        if (!(method_37908() instanceof class_3218 sl)) return;
        if (body == null) { method_31472(); return; }

        ticks++;
        if (phase() == FALLING) {
            fall(sl);
        } else if (++restTicks >= REST) {
            breakUp(sl);
        }
    }

    /**
     * Semi-implicit Euler over four sub-steps of 1/80 s each: omega is updated from the torque
     * first, and the new omega then advances theta. The torque mass·G·(comH·sinθ + comS·cosθ)
     * comes from the centre of mass tipped by θ. Example: comH 5, comS 0.03 and θ ≈ 0.021 rad give
     * a lever of 5·0.021 + 0.03 ≈ 0.135 blocks.
     */
    private void fall(class_3218 level) {
        double dtot = 1.0 / 20.0;
        for (int k = 0; k < SUB; k++) {
            double tau = mass * G * (comH * Math.sin(theta) + comS * Math.cos(theta));
            double w = omega + tau / inertia * (dtot / SUB);
            double t = theta + w * (dtot / SUB);
            // The maximum angle ends the fall even without ground contact; land still plays the
            // impact once.
            if (t >= MAX) {
                theta = MAX;
                land(level, w);
                break;
            }
            // The candidate angle t is tested before it is committed, so theta stays at the last
            // clear angle if the body would hit.
            class_243 hit = contactAt(level, t);
            if (hit != null) {
                // the notch has closed near the hinge: from now on the tree turns over this contact
                if (field_6011.method_12789(THETA1) < 0 && theta < Math.toRadians(84)
                        && hit.method_1022(pivot) < Math.max(2.5, trunkLength / 3)) {
                    // the fulcrum sits on top of the block that was hit
                    class_243 f = new class_243(hit.field_1352,
                            Math.max(hit.field_1351, class_3532.method_15357(hit.field_1351) + topOf(level, hit)),
                            hit.field_1350).method_1020(pivot);
                    // Stored relative to the pivot because offset rotates it about the
                    // pivot-centred frame.
                    field_6011.method_12778(FULCRUM, new Vector3f((float) f.field_1352, (float) f.field_1351, (float) f.field_1350));
                    field_6011.method_12778(THETA1, (float) theta);
                    // re-pivoting loses part of the swing
                    omega = w * 0.8;
                    level.method_43128(null, hit.field_1352, hit.field_1351, hit.field_1350, BribelorSounds.CREAK,
                            class_3419.field_15245, 1.2f, 0.7f + field_5974.method_43057() * 0.2f);
                    if (BribelorMod.DEBUG) BribelorMod.LOG.info("[Bribelor] notch closed at {} deg, turning over {} from now on", Math.round(Math.toDegrees(theta)), hit);
                } else {
                    // Any other contact ends this tick's sub-steps; contact then decides between
                    // bouncing and landing.
                    contact(level, w);
                    break;
                }
            } else {
                // No contact: the sub-step is committed.
                omega = w;
                theta = t;
            }
        }
        // Synced once per tick, after all sub-steps, rather than per sub-step.
        field_6011.method_12778(THETA, (float) theta);

        // the hinge lets go
        if (!cracked && theta > CRACK_AT) {
            cracked = true;
            level.method_43128(null, pivot.field_1352, pivot.field_1351 + 0.5, pivot.field_1350, BribelorSounds.CRACK,
                    class_3419.field_15245, 1.6f, 0.85f + field_5974.method_43057() * 0.3f);
            event(level, TreePayloads.Event.CRACK, 1);
            // bark puffing off the butt
            level.method_14199(new class_2388(class_2398.field_11217, firstLog()),
                    pivot.field_1352, pivot.field_1351, pivot.field_1350, 14, 0.25, 0.1, 0.25, 0.1);
        }

        // the rush of the crown through the air; louder for heavier trees
        if (ticks == 12 || (cracked && ticks % 30 == 0 && omega > 0.3)) {
            // The point lies above the origin corner at height max(2, 0.8·comH) at the current
            // angle. Volume grows with mass: 8000 gives 1.6, and any mass of 15200 or more reaches
            // the 2.5 cap.
            class_243 c = toWorld(0, Math.max(2, comH * 0.8), 0, theta);
            level.method_43128(null, c.field_1352, c.field_1351, c.field_1350, BribelorSounds.RUSH, class_3419.field_15245,
                    (float) Math.min(2.5, 0.6 + mass / 8000), 0.9f + field_5974.method_43057() * 0.2f);
        }

        // Crushing runs every falling tick; striking entities depends on the config switch.
        crush(level);
        if (BribelorConfig.treeDamage) hurtWhatItHits(level);
    }

    /**
     * Supplies the particle block state; falls back to a fixed default block state when the body
     * has no log.
     */
    private class_2680 firstLog() {
        if (body != null) for (int i = 0; i < body.size(); i++) if (body.kind[i] == Body.LOG) return body.states[i];
        return class_2246.field_10431.method_9564();
    }

    /**
     * The first contact faster than 0.35 rad/s plays the crash, sends IMPACT with the rotational
     * energy ½·I·ω², and raises dust, all once. Example: energy 120000 gives volume 0.8 + 2 = 2.8;
     * mass 30000 gives pitch 1.15 − 0.5 = 0.65.
     */
    private void contact(class_3218 level, double w) {
        contacts++;
        if (!impacted && w > 0.35) {
            impacted = true;
            double energy = 0.5 * inertia * w * w;
            class_243 c = toWorld(0, comH, 0, theta);
            float vol = (float) Math.clamp(0.8 + energy / 60000, 0.8, 4.0);
            level.method_43128(null, c.field_1352, c.field_1351, c.field_1350, BribelorSounds.CRASH, class_3419.field_15245,
                    vol, (float) Math.clamp(1.15 - mass / 60000, 0.6, 1.1));
            event(level, TreePayloads.Event.IMPACT, (float) energy);
            dust(level);
            if (BribelorMod.DEBUG) BribelorMod.LOG.info("[Bribelor] impact at {} deg, {} rad/s, {} kJ, after {} ticks",
                    Math.round(Math.toDegrees(theta)), String.format("%.2f", w), Math.round(energy / 1000), ticks);
        }
        // a fast hit bounces back a little, at most a couple of times; otherwise the tree settles
        if (w > 0.6 && contacts < 3) omega = -0.18 * w;
        else land(level, w);
    }

    /**
     * land can call contact, and contact can call land, but contact sets impacted before calling
     * land, so the recursion stops after one round. The floor of 0.36 guarantees the impact
     * cosmetics fire even for a slow landing.
     */
    private void land(class_3218 level, double w) {
        omega = 0;
        field_6011.method_12778(PHASE, LANDED);
        field_6011.method_12778(THETA, (float) theta);
        if (!impacted) contact(level, Math.max(w, 0.36));
    }

    /**
     * Uses only logs at even body indices, to halve the particle count. Each looks one block and
     * then two blocks below its cell centre, and emits dust only for non-air ground whose render
     * type matches the checked one.
     */
    private void dust(class_3218 level) {
        Body b = body;
        if (b == null) return;
        class_2338.class_2339 mp = new class_2338.class_2339();
        for (int i = 0; i < b.size(); i++) {
            if (b.kind[i] != Body.LOG || i % 2 != 0) continue;
            class_243 c = toWorld(Body.x(b.pos[i]) + 0.5, Body.y(b.pos[i]) + 0.5, Body.z(b.pos[i]) + 0.5, theta);
            class_2680 ground = level.method_8320(mp.method_10102(c.field_1352, c.field_1351 - 1, c.field_1350));
            if (ground.method_26215()) ground = level.method_8320(mp.method_10102(c.field_1352, c.field_1351 - 2, c.field_1350));
            if (!ground.method_26215() && ground.method_26217() == class_2464.field_11458)
                level.method_14199(new class_2388(class_2398.field_11217, ground),
                        c.field_1352, c.field_1351 - 0.4, c.field_1350, 10, 0.4, 0.1, 0.4, 0.15);
        }
    }

    // sample points across the cell: a single centre probe lets a corner-clipping branch through
    private static final double[][] PROBES = {
            {.5, .5, .5},
            {.05, .05, .05}, {.95, .05, .05}, {.05, .95, .05}, {.95, .95, .05},
            {.05, .05, .95}, {.95, .05, .95}, {.05, .95, .95}, {.95, .95, .95},
    };

    /** The first world point where the body would touch solid ground at angle t, or null. */
    private @Nullable class_243 contactAt(class_3218 level, double t) {
        Body b = body;
        if (b == null) return null;
        class_2338.class_2339 mp = new class_2338.class_2339();
        float t1 = field_6011.method_12789(THETA1);
        Vector3fc fr = field_6011.method_12789(FULCRUM);
        // Non-null only once the tree is past the notch angle and turning over the fulcrum.
        class_243 fulcrum = t1 >= 0 && t > t1 ? pivot.method_1031(fr.x(), fr.y(), fr.z()) : null;
        for (int i = 0; i < b.size(); i++) {
            if (b.kind[i] != Body.LOG) continue;
            // only wood touches the ground
            int x = Body.x(b.pos[i]), y = Body.y(b.pos[i]), z = Body.z(b.pos[i]);
            // trunk logs probe their whole cell; crown logs only stop on ground three blocks deep
            if (i < trunk.length && trunk[i]) {
                for (double[] q : PROBES) {
                    double lx = x + q[0], ly = y + q[1], lz = z + q[2];
                    // cut-away parts of a log are empty space
                    if (b.cuts[i] != null && !Cutter.solid(b.cuts[i], q[0], q[1], q[2])) continue;
                    // right at the hinge everything touches
                    double rx = origin.method_10263() + lx - pivot.field_1352, ry = origin.method_10264() + ly - pivot.field_1351,
                            rz = origin.method_10260() + lz - pivot.field_1350;
                    if (rx * rx + ry * ry + rz * rz < BUTT * BUTT) continue;
                    class_243 w = toWorld(lx, ly, lz, t);
                    // once turned over the fulcrum, points right at it don't count
                    if (fulcrum != null && w.method_1025(fulcrum) < 1.44) continue;
                    if (solidAt(level, mp, w.field_1352, w.field_1351, w.field_1350)) return w;
                }
                continue;
            }
            // Crown logs sample only their cell centre, and are excluded within BUTT of the pivot
            // and 1.2 blocks of the fulcrum, like trunk probes.
            class_243 c = toWorld(x + 0.5, y + 0.5, z + 0.5, t);
            if (c.method_1025(pivot) > BUTT * BUTT && (fulcrum == null || c.method_1025(fulcrum) > 1.44)
                    && solidAt(level, mp, c.field_1352, c.field_1351, c.field_1350)
                    && solidAt(level, mp, c.field_1352, c.field_1351 + 1, c.field_1350)
                    && solidAt(level, mp, c.field_1352, c.field_1351 + 2, c.field_1350)) return c;
        }
        return null;
    }

    /**
     * Height of the top of the block's collision shape within the block, normally 0 to 1; an empty
     * shape gives 0.
     */
    private static double topOf(class_3218 level, class_243 p) {
        class_2338 bp = class_2338.method_49638(p);
        class_265 sh = level.method_8320(bp).method_26220(level, bp);
        return sh.method_1110() ? 0 : sh.method_1105(class_2350.class_2351.field_11052);
    }

    /**
     * Floors the point into the shared mutable position, which is overwritten, then tests the
     * point in block-local coordinates against each box of the collision shape.
     */
    private static boolean solidAt(class_3218 level, class_2338.class_2339 mp, double x, double y, double z) {
        mp.method_10103(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
        // nothing is solid outside the build height
        if (level.method_31606(mp)) return false;
        class_2680 s = level.method_8320(mp);
        // Air, replaceable blocks, leaves, cut logs and soft blocks never count as ground, so the
        // tree falls through them.
        if (s.method_26215() || s.method_45474() || s.method_26204() instanceof class_2397
                // stems the mod already cut are not ground
                || s.method_26204() instanceof CutLogBlock
                || breakable(s)) return false;
        class_265 sh = s.method_26220(level, mp);
        if (sh.method_1110()) return false;
        double lx = x - mp.method_10263(), ly = y - mp.method_10264(), lz = z - mp.method_10260();
        for (class_238 box : sh.method_1090())
            if (box.method_1008(lx, ly, lz)) return true;
        return false;
    }

    /** Soft blocks a falling log breaks through; a few kinds are judged by their sound group instead of hardness. */
    private static boolean breakable(class_2680 s) {
        if (s.method_26164(class_3481.field_15490) || s.method_26204() instanceof class_2389)
            return s.method_26231() == class_2498.field_11537;
        float h = s.method_26204().method_36555();
        return h >= 0 && h <= 0.3f && !s.method_26234(class_2682.field_12294, class_2338.field_10980);
    }

    /** Breaks plants under the body, and leaves and soft blocks under its logs. */
    private void crush(class_3218 level) {
        Body b = body;
        if (b == null) return;
        class_2338.class_2339 mp = new class_2338.class_2339();
        int budget = 48;
        for (int i = 0; i < b.size() && budget > 0; i++) {
            boolean wood = b.kind[i] == Body.LOG;
            if (!wood && (i + ticks) % 3 != 0) continue; // leaf cells are checked one tick in three
            class_243 c = toWorld(Body.x(b.pos[i]) + 0.5, Body.y(b.pos[i]) + 0.5, Body.z(b.pos[i]) + 0.5, theta);
            mp.method_10102(c.field_1352, c.field_1351, c.field_1350);
            if (level.method_31606(mp)) continue;
            class_2680 s = level.method_8320(mp);
            // air, fluid sources and cut stems are left alone
            if (s.method_26215() || (!s.method_26227().method_15769() && s.method_26227().method_15771())
                    || s.method_26204() instanceof CutLogBlock) continue;
            // Plants are crushed by any cell; leaves and soft blocks only by log cells. The second
            // argument of the break call asks for drops only when the block is not a plant.
            boolean plant = s.method_45474() && s.method_26227().method_15769();
            boolean leaves = s.method_26204() instanceof class_2397;
            if (plant || (wood && (leaves || breakable(s)))) {
                level.method_22352(mp.method_10062(), !plant);
                budget--;
            }
        }
    }

    /**
     * The contact speed is omega·r at the log's distance from the pivot. Example: omega 1.0, r 10
     * and mass 4000 give massFactor 1 and damage 9; a mass below 500 is treated as 500, giving a
     * factor of about 0.354.
     */
    private void hurtWhatItHits(class_3218 level) {
        Body b = body;
        // a slowly settling tree doesn't strike anything
        if (b == null || omega < 0.25) return;
        class_1282 src = level.method_48963().method_48798(this);
        double massFactor = Math.sqrt(Math.max(mass, 500) / 4000.0);
        for (int i = 0; i < b.size(); i++) {
            if (b.kind[i] != Body.LOG) continue;
            double lx = Body.x(b.pos[i]) + 0.5, ly = Body.y(b.pos[i]) + 0.5, lz = Body.z(b.pos[i]) + 0.5;
            class_243 c = toWorld(lx, ly, lz, theta);
            double r = c.method_1022(pivot);
            // the lower stem barely moves
            if (r < BUTT) continue;
            List<class_1309> hit = level.method_8390(class_1309.class,
                    new class_238(c.field_1352 - 0.6, c.field_1351 - 0.6, c.field_1350 - 0.6,
                            c.field_1352 + 0.6, c.field_1351 + 0.6, c.field_1350 + 0.6),
                    e -> e.method_5805() && !e.method_7325() && !hurt.contains(e.method_5667()));
            // The UUID is recorded before damage, so the same entity found by another log in this
            // loop is not hit twice.
            for (class_1309 e : hit) {
                hurt.add(e.method_5667());
                double v = omega * r;
                // damage from the speed at that point and the tree's mass, between 2 and 30
                float dmg = (float) Math.clamp(0.9 * v * massFactor, 2, 30);
                e.method_5643(src, dmg);
                // Pushes the entity along the fall direction and slightly down.
                e.method_5762(fx * 0.4, -0.2, fz * 0.4);
                if (BribelorMod.DEBUG) BribelorMod.LOG.info("[Bribelor] tree struck {} for {}", e.method_5864(), dmg);
            }
        }
    }

    /**
     * Drops happen only for a non-creative feller and when the checked game rule is on; otherwise
     * only the event, the sound and the removal run. Log drops use the feller's main-hand item, or
     * the empty stack when the feller is offline.
     */
    private void breakUp(class_3218 level) {
        Body b = body;
        if (b == null) { method_31472(); return; }
        event(level, TreePayloads.Event.BREAK_UP, 1);
        class_1657 p = feller != null ? level.method_18470(feller) : null;
        class_1799 tool = p != null ? p.method_6047() : class_1799.field_8037;
        boolean drops = !creative && level.method_8450().method_8355(class_1928.field_19392);

        // bucket drops by 2-block cell and merge them, then spawn each pile clear of solid blocks
        Map<Long, List<class_1799>> byCell = new HashMap<>();
        Map<Long, class_243> cellPos = new HashMap<>();
        class_2338.class_2339 mp = new class_2338.class_2339();
        for (int i = 0; i < b.size() && drops; i++) {
            class_243 c = toWorld(Body.x(b.pos[i]) + 0.5, Body.y(b.pos[i]) + 0.5, Body.z(b.pos[i]) + 0.5, theta);
            class_2338 at = mp.method_10102(c.field_1352, c.field_1351, c.field_1350).method_10062();
            // logs cut mostly away drop nothing; only logs are harvested with the feller's tool
            List<class_1799> got;
            if (b.kind[i] == Body.LOG) {
                if (b.fill[i] < 0.25f) continue;
                got = class_2248.method_9609(b.states[i], level, at, null, p, tool);
            } else {
                got = class_2248.method_9609(b.states[i], level, at, null, p, class_1799.field_8037);
            }
            if (got.isEmpty()) continue;
            // Halving before flooring groups drops into 2-block cells; example world x 5.5 gives
            // floor(2.75) = 2. The first cell centre seen becomes the pile's spawn point.
            long cell = class_2338.method_10064(class_3532.method_15357(c.field_1352 / 2.0),
                    class_3532.method_15357(c.field_1351 / 2.0), class_3532.method_15357(c.field_1350 / 2.0));
            cellPos.putIfAbsent(cell, c);
            List<class_1799> list = byCell.computeIfAbsent(cell, k -> new ArrayList<>());
            for (class_1799 s : got) merge(list, s);
        }

        for (Map.Entry<Long, List<class_1799>> e : byCell.entrySet()) {
            class_243 c = cellPos.get(e.getKey());
            // step up out of solid blocks, at most four
            double y = c.field_1351;
            mp.method_10102(c.field_1352, y, c.field_1350);
            // Steps the spawn up while the block there passes the solidity test, at most four
            // steps, so items do not start inside terrain.
            for (int k = 0; k < 4 && level.method_8320(mp).method_26234(level, mp); k++) mp.method_10100(0, 1, 0);
            // Stays at the original height unless it was stepped up, in which case it goes to 0.2
            // above the block reached.
            y = Math.max(y, mp.method_10264() + 0.2);
            for (class_1799 s : e.getValue()) {
                class_1542 it = new class_1542(level, c.field_1352, y, c.field_1350, s,
                        (field_5974.method_43058() - 0.5) * 0.12, 0.12 + field_5974.method_43058() * 0.10,
                        (field_5974.method_43058() - 0.5) * 0.12);
                it.method_6988();
                level.method_8649(it);
            }
        }

        // The final sound plays at the centre-of-mass height above the origin before the entity is
        // removed.
        class_243 c = toWorld(0, comH, 0, theta);
        level.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_28565, class_3419.field_15245, 1.2f, 0.8f);
        method_31472();
    }

    /** Stack a drop into an existing same-cell pile if it fits, so a big tree is a few icons not 900. */
    private static void merge(List<class_1799> list, class_1799 s) {
        for (class_1799 t : list)
            if (class_1799.method_31577(t, s) && t.method_7947() + s.method_7947() <= t.method_7914()) {
                t.method_7933(s.method_7947());
                return;
            }
        list.add(s.method_7972());
    }

    /**
     * Sent to every player tracking this entity whose client accepts the event payload.
     */
    private void event(class_3218 level, byte kind, float strength) {
        var e = new TreePayloads.Event(method_5628(), kind, strength);
        for (class_3222 sp : PlayerLookup.tracking(this))
            if (ServerPlayNetworking.canSend(sp, TreePayloads.Event.TYPE)) ServerPlayNetworking.send(sp, e);
    }

    /** Sends the tree's shape to a player who starts tracking it. */
    public void startTracking(class_3222 sp) {
        if (body == null || !ServerPlayNetworking.canSend(sp, TreePayloads.Shape.TYPE)) return;
        ServerPlayNetworking.send(sp, new TreePayloads.Shape(method_5628(), origin,
                pivot.field_1352, pivot.field_1351, pivot.field_1350, (float) fx, (float) fz, body));
    }

    /**
     * Client copy of the frame only; no mass properties are computed, since the client does not
     * simulate.
     */
    public void clientSetup(Body body, class_2338 origin, class_243 pivot, double fx, double fz) {
        this.body = body;
        this.origin = origin;
        this.pivot = pivot;
        this.fx = fx;
        this.fz = fz;
    }

    @Override public boolean method_5643(class_1282 source, float amount) { return false; }
    @Override public boolean method_5863() { return false; }
    @Override public boolean method_5810() { return false; }
    @Override public boolean method_5675() { return false; }
    /**
     * Accepts while distance is below (256 · method_5824())²; a factor of 1 gives 65536.
     */
    @Override public boolean method_5640(double distance) {
        double d = 256.0 * method_5824();
        return distance < d * d;
    }
    @Override protected double method_7490() { return 0; }

    /**
     * Mass properties and the trunk mask are not written, since load recomputes them from the
     * saved body and frame.
     */
    @Override
    protected void method_5652(class_2487 tag) {
        if (body != null) tag.method_10566("Body", body.save());
        tag.method_10544("Origin", origin.method_10063());
        tag.method_10549("PX", pivot.field_1352);
        tag.method_10549("PY", pivot.field_1351);
        tag.method_10549("PZ", pivot.field_1350);
        tag.method_10549("FX", fx);
        tag.method_10549("FZ", fz);
        tag.method_10549("Theta", theta);
        tag.method_10548("Theta1", field_6011.method_12789(THETA1));
        Vector3fc fu = field_6011.method_12789(FULCRUM);
        tag.method_10548("FulX", fu.x());
        tag.method_10548("FulY", fu.y());
        tag.method_10548("FulZ", fu.z());
        tag.method_10549("Omega", omega);
        tag.method_10567("Phase", phase());
        tag.method_10569("Rest", restTicks);
        tag.method_10569("Ticks", ticks);
        tag.method_10569("Contacts", contacts);
        // The entities already struck, two longs per UUID, so none is struck again after a reload.
        List<Long> struck = new ArrayList<>();
        for (UUID u : hurt) { struck.add(u.getMostSignificantBits()); struck.add(u.getLeastSignificantBits()); }
        Nbt.store(tag, "Hurt", Codec.LONG.listOf(), struck);
        tag.method_10556("Cracked", cracked);
        tag.method_10556("Impacted", impacted);
        tag.method_10556("Creative", creative);
        if (feller != null) tag.method_10582("Feller", feller.toString());
    }

    @Override
    protected void method_5749(class_2487 tag) {
        if (tag.method_10545("Body"))
            body = Body.load(tag.method_10562("Body"), method_37908().method_45448(class_7924.field_41254));
        origin = class_2338.method_10092(Nbt.getLongOr(tag, "Origin", 0L));
        pivot = new class_243(Nbt.getDoubleOr(tag, "PX", method_23317()), Nbt.getDoubleOr(tag, "PY", method_23318()),
                Nbt.getDoubleOr(tag, "PZ", method_23321()));
        fx = Nbt.getDoubleOr(tag, "FX", 1.0);
        fz = Nbt.getDoubleOr(tag, "FZ", 0.0);
        theta = Nbt.getDoubleOr(tag, "Theta", 0.02);
        omega = Nbt.getDoubleOr(tag, "Omega", 0.0);
        field_6011.method_12778(PHASE, tag.method_10545("Phase") ? tag.method_10571("Phase") : FALLING);
        field_6011.method_12778(THETA, (float) theta);
        field_6011.method_12778(THETA1, Nbt.getFloatOr(tag, "Theta1", -1f));
        field_6011.method_12778(FULCRUM, new Vector3f(Nbt.getFloatOr(tag, "FulX", 0f),
                Nbt.getFloatOr(tag, "FulY", 0f), Nbt.getFloatOr(tag, "FulZ", 0f)));
        restTicks = Nbt.getIntOr(tag, "Rest", 0);
        ticks = Nbt.getIntOr(tag, "Ticks", 0);
        contacts = Nbt.getIntOr(tag, "Contacts", 0);
        List<Long> struck = Nbt.read(tag, "Hurt", Codec.LONG.listOf()).orElse(List.of());
        for (int i = 0; i + 1 < struck.size(); i += 2) hurt.add(new UUID(struck.get(i), struck.get(i + 1)));
        cracked = Nbt.getBooleanOr(tag, "Cracked", false);
        impacted = Nbt.getBooleanOr(tag, "Impacted", false);
        creative = Nbt.getBooleanOr(tag, "Creative", false);
        // An empty or unparsable UUID string leaves no feller, so drops are then harvested without
        // a tool.
        String f = Nbt.getStringOr(tag, "Feller", "");
        try {
            feller = f.isEmpty() ? null : UUID.fromString(f);
        } catch (IllegalArgumentException e) {
            feller = null;
        }
        massProperties();
    }
}
