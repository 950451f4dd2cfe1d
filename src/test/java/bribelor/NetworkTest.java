/*
 * Sends Swing and Hit payloads on the player's connection and checks what the server does with
 * them. A swing is relayed as swing_seen to another nearby player at most once every 10 ticks, and
 * never back to the swinger. A hit strikes only when every gate passes: the mod is on, the player
 * is in survival holding an axe, the block is within reach and near the hit point, it is a trunk
 * log inside the world border, and at least 10 ticks have passed since the last strike.
 */
package bribelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelor.net.ChopPayloads;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

import standin.Connection;
import standin.Items;

/** Swing and Hit payloads from a player's connection, through their codecs, to Chopping on the server. */
class NetworkTest {

    @Test
    void aSwingIsSeenByTheOtherTrackingPlayersAtMostOncePerTenTicks() {
        var p = new Play();
        p.game.player.setUuid(UUID.randomUUID()); // Chopping keeps its stamps per UUID across games
        var alex = p.game.server.addPlayer("Alex", 4.5, 64, 3.5, Connection::open);
        var steve = (Connection) p.game.player.connection;
        var other = (Connection) alex.connection;
        // Eleven swings go out, one per tick. The first is relayed, the next nine fall within its
        // 10 ticks, and the eleventh comes ten ticks later and is relayed again, so the count goes
        // 1 through i = 9 and then 2.
        for (int i = 0; i <= 10; i++) {
            steve.sendToServer(new ChopPayloads.Swing(new class_2338(0, 64, 0)));
            p.game.tick();
            other.deliverToClient();
            assertEquals(i < 10 ? 1 : 2, other.log.stream().filter(s -> s.matches("S2C bribelor:swing_seen, \\d bytes")).count());
        }
        p.game.tick();
        // All 11 swings still reach the server at 8 bytes each, so the limit applies only to what
        // is relayed.
        assertEquals(11, steve.log.stream().filter(s -> s.equals("C2S bribelor:swing, 8 bytes")).count());
        // The swinger's own connection never receives a swing_seen.
        assertTrue(steve.log.stream().noneMatch(s -> s.contains("swing_seen")));
    }

    @Test
    void aHitStrikesOnlyPastEveryGate() {
        var p = new Play();
        var g = p.game;
        var w = g.server.world();
        var watch = new Watch(w);
        var steve = g.player;
        steve.setUuid(UUID.randomUUID());
        var axe = steve.method_6047();
        var conn = (Connection) steve.connection;
        // a branch log off the oak's trunk; a stump with three leaves of its own
        w.method_8652(new class_2338(1, 67, 0), class_2246.field_10431.method_9564(), 3);
        w.method_8652(new class_2338(3, 64, 1), BribelorMod.CUT_LOG.method_9564(), 3);
        Watch.leaf(w, 4, 64, 1);
        Watch.leaf(w, 3, 64, 2);
        Watch.leaf(w, 3, 65, 1);
        // The base hit targets the oak's butt at 0 64 0, and the gates below are tried against it
        // one at a time.
        var hit = new ChopPayloads.Hit(new class_2338(0, 64, 0), 0.5, 64.5, 1.0);

        boolean enabled = BribelorConfig.enabled;
        // With the mod off the hit is dropped. enabled is static, so it is restored in finally.
        BribelorConfig.enabled = false;
        try {
            send(conn, hit);
        } finally {
            BribelorConfig.enabled = enabled;
        }
        // Neither spectator nor adventure players may strike.
        for (var mode : new class_1934[] {class_1934.SPECTATOR, class_1934.ADVENTURE}) {
            steve.setGameMode(mode);
            send(conn, hit);
        }
        steve.setGameMode(class_1934.SURVIVAL);
        // A stick is not an axe, so this hit is dropped. The axe is put back in hand afterwards.
        g.client.hand(new class_1799(Items.STICK));
        send(conn, hit);
        g.client.hand(axe);
        send(conn, new ChopPayloads.Hit(new class_2338(8, 64, 0), 8.0, 64.5, 1.0)); // out of reach
        send(conn, new ChopPayloads.Hit(new class_2338(0, 64, 0), 0.5, 64.5, 2.6)); // far from the position
        send(conn, new ChopPayloads.Hit(new class_2338(3, 64, 1), 3.5, 64.5, 2.0)); // a stump
        send(conn, new ChopPayloads.Hit(new class_2338(1, 67, 0), 1.5, 67.5, 1.0)); // not the trunk
        // beyond the world border nothing may be changed; just inside it may
        steve.method_5814(29999982.5, 64, 3.5);
        Watch.tree(w, 29999984, 0, 3);
        Watch.tree(w, 29999982, 0, 3);
        send(conn, new ChopPayloads.Hit(new class_2338(29999984, 64, 0), 29999984.5, 64.5, 1.0));
        // No hit so far has struck, because every gate above refused it.
        assertEquals(0, watch.count("bribelor:chop"));
        send(conn, new ChopPayloads.Hit(new class_2338(29999982, 64, 0), 29999982.5, 64.5, 1.0));
        assertEquals(1, watch.count("bribelor:chop"));
        steve.method_5814(2.5, 64, 3.5);
        // the next hit within 10 ticks is dropped, the one after them strikes
        send(conn, hit);
        for (int i = 0; i < 9; i++) g.server.tick();
        send(conn, hit);
        assertEquals(1, watch.count("bribelor:chop"));
        g.server.tick();
        send(conn, hit);
        assertEquals(2, watch.count("bribelor:chop"));
        // A Hit crosses the wire as 32 bytes.
        assertTrue(conn.log.contains("C2S bribelor:hit, 32 bytes"), conn.log.toString());
    }

    private static void send(Connection c, ChopPayloads.Hit hit) {
        // deliverToServer runs straight after sending, so the server handles the hit without a
        // game tick and the server tick counts above stay exact.
        c.sendToServer(hit);
        c.deliverToServer();
    }
}
