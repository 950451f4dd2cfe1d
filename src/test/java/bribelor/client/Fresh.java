/*
 * Gives each client test a new example game with the static swing and chip state cleared, its
 * queued sounds and particles drained and no screen open. tick runs the game for n ticks and
 * returns only the payloads logged during them, since the log is cleared first.
 */
package bribelor.client;

import bribelor.Play;

import java.util.List;
import java.util.UUID;

import standin.Connection;
import standin.Game;

/** The example game for a client test, with no swing, chip or sound left over from an earlier test. */
final class Fresh {
    /**
     * Counts the players handed out, so each game's player gets a UUID no earlier test used.
     */
    private static long players;

    static Game game() {
        ChopClient.reset();
        Chips.clear();
        Game g = new Play().game;
        // its own player: the server keeps no chop stamps of it from earlier tests
        g.player.setUuid(new UUID(0, ++players));
        g.client.takeSounds();
        g.client.takeParticles();
        g.client.mc.method_1507(null);
        return g;
    }

    /** Runs n game ticks; the payloads that passed meanwhile. */
    static List<String> tick(Game g, int n) {
        Connection.client.log.clear();
        for (int i = 0; i < n; i++) g.tick();
        return List.copyOf(Connection.client.log);
    }
}
