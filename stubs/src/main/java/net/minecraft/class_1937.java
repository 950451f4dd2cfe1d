// Stand-in for Minecraft's World (world.World): blocks, block entities, entities, time, random, game rules and a plain sky light, with listeners.
package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Keeps every block in one map with no chunks, so no position is ever unloaded, and lights the
 * world with a plain per-column sky light; Minecraft's World works through loaded chunks and a
 * light engine that spreads light block by block.
 */
public abstract class class_1937 implements class_1936 {
    /** What a world tells those who follow it (the example, the network stand-in, the stand-in client). */
    public interface Listener {
        /** A block changed with flag 2 (to be sent to the clients). */
        default void blockChanged(class_2338 pos, class_2680 old, class_2680 now) {}

        /** A block entity's data changed (World.updateListeners with a block entity at the position). */
        default void blockEntityUpdated(class_2586 be) {}

        default void entityAdded(class_1297 e) {}

        default void entityRemoved(class_1297 e) {}

        /** A sound played; except is the player who plays it himself, or null. */
        default void sound(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                           float volume, float pitch) {}

        /** ServerWorld.spawnParticles: count particles spread by dx, dy, dz. */
        default void particles(class_2394 effect, double x, double y, double z, int count, double dx, double dy,
                               double dz, double speed) {}

        /** A world event (2001: a block broke, data = its raw state id); player is the one who caused it, or null. */
        default void worldEvent(class_1657 player, int event, class_2338 pos, int data) {}
    }

    public final List<Listener> listeners = new ArrayList<>();

    private static final class_2680 AIR = class_2246.field_10124.method_9564();
    private final boolean client;
    private final Long2ObjectOpenHashMap<class_2680> blocks = new Long2ObjectOpenHashMap<>();
    private final Long2ObjectOpenHashMap<class_2586> blockEntities = new Long2ObjectOpenHashMap<>();
    /** Per column (x, 0, z as a long): the y of the highest block that stops skylight. */
    private final Long2IntOpenHashMap skyTop = new Long2IntOpenHashMap();
    private final Int2ObjectLinkedOpenHashMap<class_1297> entities = new Int2ObjectLinkedOpenHashMap<>();
    private final class_5819 random;
    private final class_1928 gameRules = new class_1928();
    private final class_8109 damageSources = new class_8109();
    private class_3568 lighting;
    private long time;

    protected class_1937(boolean client, long seed) {
        this.client = client;
        this.random = class_5819.create(seed);
        skyTop.defaultReturnValue(Integer.MIN_VALUE);
    }

    @Override public boolean method_8608() { return client; }

    @Override public class_5819 method_8409() { return random; }

    public class_1928 method_8450() { return gameRules; }

    public class_8109 method_48963() { return damageSources; }

    public long method_8510() { return time; }

    public void setTime(long time) { this.time = time; }

    // ---- blocks ----

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // Out of the height range this stub gives plain air, where Minecraft gives void air.
        if (method_31606(pos)) return AIR;
        return blocks.getOrDefault(pos.method_10063(), AIR);
    }

    @Override
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos.method_10063()); }

    /** Every non-air block, by BlockPos.asLong. */
    public Long2ObjectMap<class_2680> blocks() { return Long2ObjectMaps.unmodifiable(blocks); }

    public Collection<class_2586> blockEntities() { return Collections.unmodifiableCollection(blockEntities.values()); }

    /**
     * Stores the state. The block entity stays while the block stays the same (with the new state cached), goes when
     * the block changes, and is made when a block entity provider's block is set. Flag 2 tells the listeners (the
     * stand-in's blocks do not react to neighbours, so flag 1 does nothing). Returns whether the state changed.
     */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (method_31606(pos)) return false;
        pos = pos.method_10062();
        long key = pos.method_10063();
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_26215()) blocks.remove(key);
        else blocks.put(key, state);
        class_2586 be = blockEntities.get(key);
        if (be != null && old.method_26204() != state.method_26204()) {
            blockEntities.remove(key);
            be = null;
        }
        if (state.method_26204() instanceof class_2343 provider) {
            if (be == null) {
                be = provider.method_10123(pos, state);
                if (be != null) {
                    be.setWorld(this);
                    blockEntities.put(key, be);
                }
            } else {
                be.setCachedState(state);
            }
        }
        updateSky(pos, state);
        if ((flags & 2) != 0) for (Listener l : listeners) l.blockChanged(pos, old, state);
        return true;
    }

    private void updateSky(class_2338 pos, class_2680 state) {
        long column = class_2338.method_10064(pos.method_10263(), 0, pos.method_10260());
        int top = skyTop.get(column), y = pos.method_10264();
        if (!state.isTransparent(this, pos)) {
            if (y > top) skyTop.put(column, y);
        } else if (y == top) {
            class_2338.class_2339 p = new class_2338.class_2339();
            for (int below = y - 1; below >= method_31607(); below--)
                if (!method_8320(p.method_10103(pos.method_10263(), below, pos.method_10260())).isTransparent(this, p)) {
                    skyTop.put(column, below);
                    return;
                }
            skyTop.remove(column);
        }
    }

    /** Sky light 15 above the column's highest block that stops skylight, else 0; block light 0. */
    @Override
    public int method_8314(class_1944 type, class_2338 pos) {
        if (type == class_1944.field_9282) return 0;
        // The light never spreads sideways or fades here, so a cell under an overhang reads 0 even
        // beside open sky; in Minecraft sky light spreads into it, losing a level per block.
        return pos.method_10264() > skyTop.get(class_2338.method_10064(pos.method_10263(), 0, pos.method_10260())) ? 15 : 0;
    }

    @Override
    public class_3568 method_22336() {
        if (lighting == null) {
            class_1922 self = this;
            lighting = new class_3568(new class_2823() {
                public class_8527 method_12246(int x, int z) { return null; }
                public class_1922 method_16399() { return self; }
            }, true, true);
        }
        return lighting;
    }

    /** The block goes with its break effect (world event 2001) and, when drop is set, its drops. */
    @Override
    public boolean method_22352(class_2338 pos, boolean drop) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        // The break event fires for every block here, fire included; Minecraft skips it for fire.
        method_8444(null, 2001, pos, class_2248.method_9507(state));
        if (drop) class_2248.method_9511(state, this, pos, method_8321(pos), null, class_1799.field_8037);
        // Always leaves air, even where the block held a fluid; Minecraft leaves the fluid's own
        // block.
        return method_8652(pos, AIR, 3);
    }

    /** The stand-in's blocks do not react to their neighbours. */
    public void method_8452(class_2338 pos, class_2248 block) {}

    /** Tells the listeners that the block entity at pos (if any) changed. */
    public void method_8413(class_2338 pos, class_2680 old, class_2680 now, int flags) {
        class_2586 be = method_8321(pos);
        if (be != null) for (Listener l : listeners) l.blockEntityUpdated(be);
    }

    /** Inside the world border. */
    public boolean method_8505(class_1657 player, class_2338 pos) {
        return Math.abs(pos.method_10263()) < 29999984 && Math.abs(pos.method_10260()) < 29999984;
    }

    // ---- entities ----

    @Override
    public boolean method_8649(class_1297 entity) {
        // Always succeeds here and replaces an entity with the same id; Minecraft refuses an
        // entity whose UUID is already in the world.
        entities.put(entity.method_5628(), entity);
        for (Listener l : listeners) l.entityAdded(entity);
        return true;
    }

    public class_1297 method_8469(int id) { return entities.get(id); }

    /** The entities in the world, in the order they were added. */
    public Collection<class_1297> entities() { return Collections.unmodifiableCollection(entities.values()); }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values())
            if (!e.isRemoved() && type.isInstance(e) && e.method_5829().intersects(box) && filter.test(type.cast(e)))
                out.add(type.cast(e));
        return out;
    }

    @Override
    public class_1657 method_18470(UUID uuid) {
        for (class_1297 e : entities.values())
            if (e instanceof class_1657 p && p.method_5667().equals(uuid)) return p;
        return null;
    }

    /** Takes the entity out of the world now (the world's tick does it for discarded ones). */
    public void removeEntity(class_1297 e) {
        entities.remove(e.method_5628());
        for (Listener l : listeners) l.entityRemoved(e);
    }

    /** One game tick: the time moves on, every entity ticks, and the removed ones are dropped. */
    public void tick() {
        time++;
        for (class_1297 e : new ArrayList<>(entities.values()))
            if (!e.isRemoved()) e.method_5773();
        for (class_1297 e : new ArrayList<>(entities.values()))
            if (e.isRemoved()) removeEntity(e);
    }

    // ---- effects ----

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
        for (Listener l : listeners) l.sound(except, x, y, z, sound, category, volume, pitch);
    }

    /** Only the client world shows particles. */
    @Override
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {}

    @Override
    public void method_8444(class_1657 player, int event, class_2338 pos, int data) {
        for (Listener l : listeners) l.worldEvent(player, event, pos, data);
    }
}
