// Stand-in for Minecraft's ClientWorld (client.world.ClientWorld): the client's copy of the world, with its particles.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;

public class class_638 extends class_1937 {
    /** A particle added to the world: what, where and how fast. */
    public record Particle(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {}

    /** Every particle added since the last clear, oldest first. */
    public final List<Particle> particles = new ArrayList<>();
    private final Random spread;

    public class_638(long seed) {
        super(true, seed);
        spread = new Random(seed);
    }

    /** Adds the entity and fires ClientEntityEvents.ENTITY_LOAD for it. */
    @Override
    public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    /** The entities in the world, in the order they were added. */
    public Iterable<class_1297> method_18112() { return entities(); }

    /** Takes the entity with the id out of the world (the server removed it). */
    public void removeEntity(int id) {
        class_1297 e = method_8469(id);
        if (e == null) return;
        e.method_31472();
        removeEntity(e);
    }

    @Override
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        // Only records the particle in the list, unlike ClientWorld, which hands it to the
        // particle manager to spawn and tick.
        particles.add(new Particle(effect, x, y, z, vx, vy, vz));
    }

    /**
     * Particles the server spawned: count of them spread around the point by dx, dy, dz (a normal spread) with
     * speed, or with count 0 a single one moving along dx, dy, dz times speed.
     */
    public void addParticles(class_2394 effect, double x, double y, double z, int count, double dx, double dy, double dz,
                             double speed) {
        if (count == 0) {
            method_8406(effect, x, y, z, dx * speed, dy * speed, dz * speed);
            return;
        }
        for (int i = 0; i < count; i++)
            method_8406(effect, x + spread.nextGaussian() * dx, y + spread.nextGaussian() * dy, z + spread.nextGaussian() * dz,
                    spread.nextGaussian() * speed, spread.nextGaussian() * speed, spread.nextGaussian() * speed);
    }

    /**
     * A world event the server sent. 2001, a block broken (data is its raw state id): the block's break sound and
     * 4x4x4 block particles over the cell, each moving out from the centre.
     */
    @Override
    public void method_8444(class_1657 player, int event, class_2338 pos, int data) {
        if (event == 2001) {
            class_2680 state = class_2248.method_9531(data);
            if (!state.method_26215()) {
                // Volume is fixed at 1 and pitch at 0.8, where the game derives both from the
                // block's sound group (half of volume plus one, pitch times 0.8).
                class_310.method_1551().method_1483().method_4873(new class_1109(state.method_26231().getBreakSound(),
                        class_3419.field_15245, 1f, 0.8f, class_1113.method_43221(),
                        pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5));
                class_2388 effect = new class_2388(class_2398.field_11217, state);
                for (int i = 0; i < 4; i++)
                    for (int j = 0; j < 4; j++)
                        for (int k = 0; k < 4; k++) {
                            double u = (i + 0.5) / 4, v = (j + 0.5) / 4, w = (k + 0.5) / 4;
                            method_8406(effect, pos.method_10263() + u, pos.method_10264() + v, pos.method_10260() + w,
                                    u - 0.5, v - 0.5, w - 0.5);
                        }
            }
        }
        super.method_8444(player, event, pos, data);
    }
}
