// Stand-in host: the example program — plays the game around the mod through the stand-in loader, server and client,
// reading lines from standard input and printing what happens.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2680;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

public final class Example {
    private final Game game;
    private final Map<String, Integer> changes = new LinkedHashMap<>();
    private final Map<class_1309, Float> health = new LinkedHashMap<>();

    private Example() {
        game = new Game();
        for (Loader.Mod m : Loader.mods())
            say("mod %s %s loaded: main %s, client %s, mixins %s", m.id(), m.version(), m.main(), m.client(), m.mixins());
        say("config file: %s", Loader.configDir().resolve("bribelor.properties"));
        follow();
        game.server.reloadListeners.add((old, now) -> say("world saved and reloaded: %d blocks, %d entities",
                now.blocks().size(), now.entities().size()));
        say("world: flat grass at y 63, trees at 0 64 0 (1x1), 8 64 0 (2x2), -8 64 0 (against planks), a pig at 0 64 5");
        say("player %s at %s with %s", game.player.name(), game.player.method_19538(), game.player.method_6047());
    }

    private static void say(String format, Object... args) { System.out.println(String.format(Locale.ROOT, format, args)); }

    private static String name(class_2680 s) { return class_7923.field_41175.method_10221(s.method_26204()).method_12832(); }

    /** Prints what the server world tells its listeners. */
    private void follow() {
        game.server.world().listeners.add(new net.minecraft.class_1937.Listener() {
            @Override public void blockChanged(class_2338 pos, class_2680 old, class_2680 now) {
                changes.merge(name(old) + " -> " + name(now), 1, Integer::sum);
            }
            @Override public void entityAdded(class_1297 e) {
                if (e instanceof class_1657) return;
                say("  spawned %s #%d at %s%s", class_7923.field_41177.method_10221(e.method_5864()).method_12832(),
                        e.method_5628(), e.method_19538(), e instanceof class_1542 i ? " (" + i.getStack() + ")" : "");
            }
            @Override public void entityRemoved(class_1297 e) {
                if (e instanceof class_1542) return;
                say("  removed %s #%d", class_7923.field_41177.method_10221(e.method_5864()).method_12832(), e.method_5628());
            }
            @Override public void sound(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                                        float volume, float pitch) {
                say("  sound %s at (%.1f, %.1f, %.1f) volume %.2f pitch %.2f", sound.getId(), x, y, z, volume, pitch);
            }
            @Override public void particles(class_2394 effect, double x, double y, double z, int count, double dx, double dy,
                                            double dz, double speed) {
                say("  %d particles %s at (%.1f, %.1f, %.1f)", count, effect, x, y, z);
            }
        });
    }

    /** Prints the block changes gathered since the last call, and the damage living entities took. */
    private void report() {
        if (!changes.isEmpty()) {
            int n = changes.values().stream().mapToInt(Integer::intValue).sum();
            say("  %d blocks changed: %s", n, changes.toString().replaceAll("[{}]", "").replace("=", " x"));
            changes.clear();
        }
        for (class_1297 e : game.server.world().entities()) {
            if (!(e instanceof class_1309 l)) continue;
            Float before = health.put(l, l.getHealth());
            if (before != null && l.getHealth() < before)
                say("  %s #%d took %.1f damage (health %.1f)", class_7923.field_41177.method_10221(e.method_5864()).method_12832(),
                        e.method_5628(), before - l.getHealth(), l.getHealth());
        }
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            game.server.tick();
            report();
        }
        say("tick %d", game.server.world().method_8510());
    }

    private boolean line(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "" -> { }
            case "quit" -> { return false; }
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            default -> {
                if (!w[0].startsWith("/")) { say("unknown line: %s", line); break; }
                game.server.output = s -> say("  %s", s);
                int result = game.server.execute(game.player, line.trim());
                report();
                say("  result %d", result);
            }
        }
        return true;
    }

    public static void main(String[] args) throws IOException {
        Example example = new Example();
        var in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            if (!example.line(line)) break;
        }
    }
}
