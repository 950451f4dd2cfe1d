package bribelor.client;

import bribelor.Body;
import bribelor.BribelorConfig;
import bribelor.BribelorMod;
import bribelor.FallingTree;
import bribelor.net.TreePayloads;

import java.util.Arrays;

import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2397;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_638;

import org.jspecify.annotations.Nullable;

/**
 * Client state of one falling tree: the mesh and its view, the eased fall
 * angle, the world light sampled per cell, and the leaf and splinter
 * effects. Attached to the tree itself.
 *
 * The world light is probed every third tick at each cell's current
 * position.
 */
final class ClientTree {
    @Nullable TreeMesh mesh;
    @Nullable TreeView view;
    float prevAngle, angle;   // eased fall angle, interpolated per frame
    boolean started;
    /**
     * One entry per body cell. probe() refuses to write when the lengths don't match the body.
     */
    byte[] worldSky = new byte[0], worldBlock = new byte[0]; // per cell, world light at the cell's current position
    /**
     * Stays 4 until setBody measures the real body.
     */
    double radius = 4.0;      // pivot to farthest cell, plus a margin
    private int probeTick;

    static @Nullable ClientTree of(final FallingTree tree) {
        // Unlike get(), this never attaches a new state.
        return tree.client instanceof ClientTree ct ? ct : null;
    }

    static ClientTree get(final FallingTree tree) {
        if (tree.client instanceof ClientTree ct) {
            return ct;
        }
        ClientTree ct = new ClientTree();
        tree.client = ct;
        return ct;
    }

    void setBody(final FallingTree tree, final Body body) {
        // Cleared so that mesh() builds again for the new body.
        mesh = null;
        view = null;
        worldSky = new byte[body.size()];
        worldBlock = new byte[body.size()];
        // Sky starts at 15 and block light at 0, and they keep these values if probe() finds no
        // level.
        Arrays.fill(worldSky, (byte) 15);
        double r = 0;
        for (int p : body.pos) {
            // Measured to the cell centres. The squared distances are compared and the root is
            // taken once. Example: a centre 3 up and 4 across from the pivot gives 5 + 1.5 = 6.5.
            double dx = tree.origin().method_10263() + Body.x(p) + 0.5 - tree.pivot().field_1352;
            double dy = tree.origin().method_10264() + Body.y(p) + 0.5 - tree.pivot().field_1351;
            double dz = tree.origin().method_10260() + Body.z(p) + 0.5 - tree.pivot().field_1350;
            r = Math.max(r, dx * dx + dy * dy + dz * dz);
        }
        radius = Math.sqrt(r) + 1.5;
        probe(tree); // light it right away instead of waiting for the first probe tick
    }

    void tick(final FallingTree tree) {
        prevAngle = angle;
        angle = tree.angle();
        if (!started) {
            prevAngle = angle; // no jump on the first tick
            started = true;
        }
        // Runs on ticks 3, 6, 9 and so on; the probe in setBody covers the time before that.
        if (++probeTick % 3 == 0) {
            probe(tree);
        }
        // Ambient shedding while the crown falls; the rate follows the
        // crown's speed and size.
        float speed = angle - prevAngle;
        if (tree.phase() == FallingTree.FALLING && angle > 0.15f && speed > 0.01f) {
            // Example: 60 leaf blocks give min(10, 5) = 5, and a speed of 0.04 halves that to
            // round(2.5) = 3. The cap of 10 needs 160 or more leaves and a speed of at least 0.08.
            int lost = Math.round(Math.min(10, 2 + leafBlocks(tree) * 0.05f) * Math.min(1f, speed / 0.08f));
            shedLeaves(tree, lost, false);
        }
    }

    /** Leaf blocks in the crown. */
    private int leafBlocks(final FallingTree tree) {
        Body body = tree.body();
        if (body == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < body.size(); i++) {
            if (body.kind[i] == Body.LEAVES) {
                count++;
            }
        }
        return count;
    }

    private void probe(final FallingTree tree) {
        Body body = tree.body();
        class_638 level = class_310.method_1551().field_1687;
        if (body == null || level == null || worldSky.length != body.size()) {
            return;
        }
        class_2338.class_2339 scratch = new class_2338.class_2339();
        // This uses the tick angle, not the per-frame interpolated one.
        double a = angle;
        for (int i = 0; i < body.size(); i++) {
            class_243 w = tree.toWorld(Body.x(body.pos[i]) + 0.5, Body.y(body.pos[i]) + 0.5, Body.z(body.pos[i]) + 0.5, a);
            scratch.method_10102(w.field_1352, w.field_1351, w.field_1350);
            worldSky[i] = (byte) level.method_8314(class_1944.field_9284, scratch);
            worldBlock[i] = (byte) level.method_8314(class_1944.field_9282, scratch);
            // A cell inside an opaque block reads no sky light: use the space
            // above it instead.
            if (worldSky[i] == 0 && level.method_8320(scratch).method_26216(level, scratch)) {
                scratch.method_10100(0, 1, 0);
                worldSky[i] = (byte) level.method_8314(class_1944.field_9284, scratch);
                // Block light keeps the larger of the two readings.
                worldBlock[i] = (byte) Math.max(worldBlock[i], level.method_8314(class_1944.field_9282, scratch));
            }
        }
        if (view != null) {
            // The tint position is refreshed from the pivot on every probe.
            view.tintAt = class_2338.method_49638(tree.pivot());
        }
    }

    /** Geometry once the body is known; null means nothing to draw yet. */
    @Nullable TreeMesh mesh(final FallingTree tree) {
        Body body = tree.body();
        if (body == null) {
            return null;
        }
        // Built once and then cached until setBody clears it.
        if (this.mesh == null) {
            view = new TreeView(body);
            view.tintAt = class_2338.method_49638(tree.pivot());
            long t0 = System.nanoTime();
            mesh = TreeMesh.build(body, view);
            if (BribelorMod.DEBUG) {
                BribelorMod.LOG.info("[Bribelor] tree mesh: {} blocks, {} quads ({} of cut logs), {} ms",
                        body.size(), mesh.quadCount, mesh.cuts.n, (System.nanoTime() - t0) / 1_000_000);
            }
        }
        return mesh;
    }

    float angle(final float partialTick) {
        // Example: moving from 0.4 to 0.6 with partialTick 0.25 gives 0.45.
        return prevAngle + (angle - prevAngle) * partialTick;
    }

    /** Punctual events: kind 1 sheds leaves and shakes the camera, kind 2 sheds leaves and throws splinters. */
    void event(final FallingTree tree, final TreePayloads.Event ev) {
        switch (ev.kind()) {
            case TreePayloads.Event.IMPACT -> {
                int leaves = leafBlocks(tree);
                // Example: 50 leaf blocks give 120 particles; the cap of 180 is reached at 80
                // leaves.
                shedLeaves(tree, Math.min(180, 20 + leaves * 2), true);
                if (BribelorConfig.shake) {
                    Shake.impact(tree.pivot(), radius, ev.strength());
                }
            }
            case TreePayloads.Event.BREAK_UP -> {
                // Example: 50 leaf blocks give 60 particles; the cap of 90 is reached at 80
                // leaves.
                shedLeaves(tree, Math.min(90, 10 + leafBlocks(tree)), true);
                splinters(tree);
            }
            default -> { }
        }
    }

    /** Block particles from every log cell, fewer per cell for big trunks. */
    private void splinters(final FallingTree tree) {
        Body body = tree.body();
        class_638 level = class_310.method_1551().field_1687;
        if (body == null || level == null) {
            return;
        }
        class_5819 rnd = level.method_8409();
        int logs = 0;
        for (int i = 0; i < body.size(); i++) {
            if (body.kind[i] == Body.LOG) {
                logs++;
            }
        }
        // Example: 20 logs give 12, capped to 6; 100 logs give 2; more than 240 logs give 0,
        // raised to 1. The inner max avoids dividing by zero when there are no logs.
        int per = Math.max(1, Math.min(6, 240 / Math.max(1, logs)));
        for (int i = 0; i < body.size(); i++) {
            if (body.kind[i] != Body.LOG) {
                continue;
            }
            for (int k = 0; k < per; k++) {
                class_243 c = tree.toWorld(Body.x(body.pos[i]) + rnd.method_43058(), Body.y(body.pos[i]) + rnd.method_43058(), Body.z(body.pos[i]) + rnd.method_43058(), angle);
                level.method_8406(new class_2388(class_2398.field_11217, body.states[i]), c.field_1352, c.field_1351, c.field_1350,
                        (rnd.method_43058() - 0.5) * 0.2, rnd.method_43058() * 0.2, (rnd.method_43058() - 0.5) * 0.2);
            }
        }
    }

    private void shedLeaves(final FallingTree tree, final int count, final boolean bits) {
        Body body = tree.body();
        class_638 level = class_310.method_1551().field_1687;
        if (body == null || level == null || count <= 0) {
            return;
        }
        class_5819 rnd = level.method_8409();
        // Indices of leaf cells. Returning when there are none keeps the random pick below from
        // being asked for a bound of 0.
        int[] leaves = new int[body.size()];
        int leafCount = 0;
        for (int i = 0; i < body.size(); i++) {
            if (body.kind[i] == Body.LEAVES) {
                leaves[leafCount++] = i;
            }
        }
        if (leafCount == 0) {
            return;
        }
        for (int k = 0; k < count; k++) {
            // Cells are picked with replacement, so one cell can shed several times.
            int i = leaves[rnd.method_43048(leafCount)];
            class_243 c = tree.toWorld(Body.x(body.pos[i]) + rnd.method_43058(), Body.y(body.pos[i]) + rnd.method_43058(), Body.z(body.pos[i]) + rnd.method_43058(), angle);
            // With bits, about a third of the particles from leaf blocks are
            // block particles; the rest are falling leaves.
            if (bits && rnd.method_43057() < 0.33f && body.states[i].method_26204() instanceof class_2397) {
                level.method_8406(new class_2388(class_2398.field_11217, body.states[i]), c.field_1352, c.field_1351, c.field_1350,
                        (rnd.method_43058() - 0.5) * 0.3, rnd.method_43058() * 0.25, (rnd.method_43058() - 0.5) * 0.3);
            } else {
                Leaves.fall(level, body.states[i], c, rnd);
            }
        }
    }

}
