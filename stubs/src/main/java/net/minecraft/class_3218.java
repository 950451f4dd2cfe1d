// Stand-in for Minecraft's ServerWorld (server.world.ServerWorld): the server's world with its players, entity tracking and particles sent to the clients.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;

public class class_3218 extends class_1937 {
    private final List<class_3222> players = new ArrayList<>();
    /** Per entity, the players that started tracking it. */
    private final Map<class_1297, Set<class_3222>> trackers = new IdentityHashMap<>();

    public class_3218(long seed) { super(false, seed); }

    public List<class_3222> getPlayers() { return Collections.unmodifiableList(players); }

    /** The player joins the world: other players start tracking him, and he starts tracking the entities near him. */
    public void addPlayer(class_3222 player) {
        players.add(player);
        method_8649(player);
        for (class_1297 e : new ArrayList<>(entities()))
            if (e != player && inTrackingRange(e, player)) startTracking(e, player);
    }

    /** Adds the entity; every player within its type's tracking range starts tracking it. */
    @Override
    public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        for (class_3222 p : new ArrayList<>(players))
            if (p != entity && inTrackingRange(entity, p)) startTracking(entity, p);
        return true;
    }

    /** Within the type's tracking range (chunks of 16 blocks), measured horizontally. */
    public boolean inTrackingRange(class_1297 e, class_3222 player) {
        double r = e.method_5864().getMaxTrackingRange() * 16.0;
        double dx = e.method_23317() - player.method_23317(), dz = e.method_23321() - player.method_23321();
        return dx * dx + dz * dz <= r * r;
    }

    /**
     * Tracking starts only when an entity or a player is added, is never rechecked as they move,
     * and removal fires no STOP_TRACKING; the game updates tracking every tick and fires both
     * events.
     */
    private void startTracking(class_1297 e, class_3222 player) {
        trackers.computeIfAbsent(e, k -> Collections.newSetFromMap(new IdentityHashMap<>())).add(player);
        EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(e, player);
    }

    /** The players in this world tracking the entity, in the order they joined. */
    public List<class_3222> getTrackingPlayers(class_1297 e) {
        Set<class_3222> set = trackers.getOrDefault(e, Set.of());
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : players) if (set.contains(p)) out.add(p);
        return out;
    }

    @Override
    public void removeEntity(class_1297 e) {
        trackers.remove(e);
        if (e instanceof class_3222 p) {
            players.remove(p);
            for (Set<class_3222> set : trackers.values()) set.remove(p);
        }
        super.removeEntity(e);
    }

    /**
     * Sends particles to the clients (through the listeners): count particles around the point spread by dx, dy, dz,
     * or one moving along dx, dy, dz at speed when count is 0. Returns the number of players within 32 blocks.
     */
    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count, double dx,
                                                   double dy, double dz, double speed) {
        // Every listener gets the particles whatever its distance, while the game sends them only
        // to players within 32 blocks.
        for (Listener l : listeners) l.particles(effect, x, y, z, count, dx, dy, dz, speed);
        int near = 0;
        for (class_3222 p : players) if (p.method_19538().method_1025(new class_243(x, y, z)) < 32 * 32) near++;
        return near;
    }
}
