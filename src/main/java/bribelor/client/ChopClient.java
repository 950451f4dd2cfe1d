package bribelor.client;

import bribelor.Chopping;
import bribelor.CutLogBlock;
import bribelor.BribelorConfig;
import bribelor.BribelorMod;
import bribelor.BribelorSounds;
import bribelor.Trees;
import bribelor.net.ChopPayloads;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_746;

import org.jspecify.annotations.Nullable;

/**
 * Client side of axe chopping. A click (or a held attack key) on a tree
 * starts a swing; a few ticks in, the blade lands: the client looks again
 * along the view ray, plays the chop sound and reports the hit to the
 * server. Swings seen from other players are tracked too, for their pose.
 */
public final class ChopClient {
    // One entry per swinger so our own swing and everyone else's share a table.
    static final class Swing {
        final long start;
        final int cycle;
        boolean hit = true;       // optimistic until land() looks again
        boolean landed;
        final @Nullable class_2338 target; // null for swings seen from other players

        Swing(final long start, final int cycle, final @Nullable class_2338 target) {
            this.start = start;
            this.cycle = cycle;
            this.target = target;
        }
    }

    /**
     * Keyed by entity id, so each entity has at most one swing at a time. Our own entry is only
     * added when absent; a peer's entry is replaced by each new message.
     */
    private static final Map<Integer, Swing> SWINGS = new HashMap<>();
    private static long clock;
    /**
     * Starts far back so sinceBite already reads 5 seconds at clock 0: (0 + 100) / 20.
     */
    static long lastBite = -100; // clock tick of our last landed bite

    private ChopClient() {
    }

    /**
     * An axe click at a candidate log: starts a swing if idle. Consumes the
     * click when it is ours; otherwise passes it on to vanilla.
     */
    public static class_1269 attackBlock(final class_1657 player, final class_1937 level, final class_1268 hand, final class_2338 pos, final class_2350 dir) {
        if (!level.method_8608() || !BribelorConfig.enabled || player.method_7325()) {
            return class_1269.field_5811;
        }
        if (!ClientPlayNetworking.canSend(ChopPayloads.Hit.TYPE)) {
            return class_1269.field_5811;
        }
        if (!Chopping.isAxe(player.method_6047())) {
            return class_1269.field_5811; // mining unchanged: non-axes click through to vanilla
        }
        if (BribelorConfig.sneakMines && player.method_5715()) {
            return class_1269.field_5811;
        }
        if (!Trees.looksLikeTree(level, pos)) {
            return class_1269.field_5811;
        }
        // Only the local player starts swings here; any other player instance lets the click
        // through.
        if (player instanceof class_746 lp) {
            // Start only when idle; either way the click is consumed.
            if (!SWINGS.containsKey(lp.method_5628())) {
                start(lp, pos);
            }
            return class_1269.field_5814;
        }
        return class_1269.field_5811;
    }

    private static void start(final class_746 player, final class_2338 target) {
        // With 16 ticks, the swish plays at age 6, the bite lands at age 8 and the entry is
        // removed at age 16. A held key then starts the next swing in that same tick.
        int cycle = cycleTicks(player);
        // Age counts from the current clock, so the swing reads age 1 on the next tick.
        SWINGS.put(player.method_5628(), new Swing(clock, cycle, target));
        if (ClientPlayNetworking.canSend(ChopPayloads.Swing.TYPE)) {
            ClientPlayNetworking.send(new ChopPayloads.Swing(target));
        }
    }

    private static int cycleTicks(final class_1657 player) {
        // Fixed swing length in ticks.
        return Chopping.CYCLE;
    }

    /**
     * A repeated message for the same peer restarts its swing from the current clock.
     */
    static void seen(final ChopPayloads.SwingSeen msg) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && msg.entity() == mc.field_1724.method_5628()) {
            return; // echo of our own, started the moment we clicked
        }
        // Track a peer's swing so its pose can be drawn; no hit effects for it.
        SWINGS.put(msg.entity(), new Swing(clock, msg.cycle(), null));
    }

    static void tick(final class_310 mc) {
        // While this holds, the clock stands still, so swings neither age nor end.
        if (mc.method_1493()) {
            return;
        }
        clock++;
        class_746 player = mc.field_1724;

        // An explicit iterator so that entries can be removed during the loop.
        var it = SWINGS.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            Swing s = entry.getValue();
            long age = clock - s.start;
            // The boxed key unboxes here, so ids compare by value.
            boolean mine = player != null && entry.getKey() == player.method_5628();
            // Putting the axe away ends our swing.
            if (mine && !Chopping.isAxe(player.method_6047())) {
                it.remove();
                continue;
            }
            // Exact equality plays the swish once per swing; the clock steps by one, so every age
            // is reached.
            if (mine && age == 6) {
                mc.method_1483().method_4873(new class_1109(BribelorSounds.SWISH, class_3419.field_15248, 0.35f, 0.9f + (float) Math.random() * 0.2f, class_1113.method_43221(), player.method_23317(), player.method_23320(), player.method_23321()));
            }
            // At the beat, look again to decide whether the blade bites.
            if (mine && !s.landed && age >= Chopping.IMPACT) {
                s.landed = true;
                land(mc, player, s);
            }
            // Peer swings expire by the cycle sent with their message, not by our 16.
            if (age >= s.cycle) {
                it.remove();
            }
        }
        // Checked after the loop, so swings still age and expire on a tick with no player.
        if (player == null || mc.field_1687 == null) {
            SWINGS.clear(); // no player or level: drop all swings
            return;
        }
        // Holding attack while looking at a tree starts the next swing as soon
        // as the previous one has ended. An open screen, spectator mode and
        // sneak-mining keep it from starting.
        if (!SWINGS.containsKey(player.method_5628())
                && BribelorConfig.enabled && mc.field_1755 == null
                && mc.field_1690.field_1886.method_1434() && !player.method_7325()
                && ClientPlayNetworking.canSend(ChopPayloads.Hit.TYPE)
                && Chopping.isAxe(player.method_6047())
                && (!BribelorConfig.sneakMines || !player.method_5715())
                && mc.field_1765 instanceof class_3965 bh
                && bh.method_17783() == class_239.class_240.field_1332
                && Trees.looksLikeTree(mc.field_1687, bh.method_17777())) {
            // Same conditions as attackBlock, so a held key and a click start swings alike.
            start(player, bh.method_17777());
        }
    }

    private static void land(final class_310 mc, final class_746 player, final Swing s) {
        class_243 eye = player.method_33571();
        // The ray is cast again at the beat rather than reusing the clicked target, so looking
        // away during the wind-up turns the swing into a miss.
        class_243 end = eye.method_1019(player.method_5720().method_1021(player.method_55754()));
        class_3965 hit = mc.field_1687.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17559, class_3959.class_242.field_1348, player));
        if (hit.method_17783() == class_239.class_240.field_1332 && Trees.looksLikeTree(mc.field_1687, hit.method_17777())) {
            s.hit = true;
            // sinceBite counts from this tick.
            lastBite = clock;
            class_2338 pos = hit.method_17777();
            class_243 p = hit.method_17784();
            class_2680 state = mc.field_1687.method_8320(pos);
            // Pitch varies per bite.
            float pitch = 0.9f + (float) Math.random() * 0.2f;
            // The sound plays at the hit point, not at the player.
            mc.method_1483().method_4873(new class_1109(BribelorSounds.CHOP, class_3419.field_15248, 1.0f, pitch, class_1113.method_43221(), p.field_1352, p.field_1351, p.field_1350));
            // Only logs are reported to the server.
            if ((state.method_26204() instanceof CutLogBlock || Trees.naturalLog(state)) && ClientPlayNetworking.canSend(ChopPayloads.Hit.TYPE)) {
                ClientPlayNetworking.send(new ChopPayloads.Hit(pos, p.field_1352, p.field_1351, p.field_1350));
            }
        } else {
            // Missed: no tree under the view ray at the beat.
            s.hit = false;
        }
    }

    /** -1 when this entity is not mid-swing, else the swing's progress in [0, 1); a debug pose overrides it for players. */
    static float progress(final class_1297 entity, final float partialTick) {
        if (BribelorMod.debugPose >= 0 && entity instanceof class_1657) {
            return BribelorMod.debugPose;
        }
        Swing s = SWINGS.get(entity.method_5628());
        if (s == null) {
            return -1;
        }
        // Example: age 4, partialTick 0.5, cycle 16 gives 4.5 / 16 ≈ 0.28. The last frame before
        // removal can reach 1 and reads as -1.
        float u = (clock - s.start + partialTick) / s.cycle;
        return u >= 1 ? -1 : Math.max(0, u);
    }

    static boolean hit(final class_1297 entity) {
        if (BribelorMod.debugPose >= 0) {
            return !BribelorMod.debugMiss;
        }
        Swing s = SWINGS.get(entity.method_5628());
        // With no swing tracked this reports a hit, so the pose shows a bite by default.
        return s == null || s.hit || !s.landed; // before the beat, miss is still invisible
    }

    /** Seconds since the last bite landed, frame-smooth. */
    static float sinceBite(final float partialTick) {
        // 20 ticks per second: 30 ticks after the bite with partialTick 0.5 gives 1.525 s.
        return (clock - lastBite + partialTick) / 20f;
    }

    static void reset() {
        SWINGS.clear();
    }
}
