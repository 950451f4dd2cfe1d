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
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_757;
import net.minecraft.class_7923;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Runs a session driven by standard input. The constructor prints the loaded mods and the world,
 * and registers a listener on the server world. `main` echoes each input line and passes it to
 * `line`, which either drives the client (tick, attack, hand, sneak, screens, leave) or runs a
 * line starting with "/" as a server command. After each tick, `report` prints the block changes
 * gathered by the listener and compares each living entity's health with the value stored in
 * `health`, printing any drop. `clientReport` then prints client sounds, payloads, particle counts
 * and vertex changes, tracked data every fifth tick, and any camera tilt. A line that throws a
 * RuntimeException is printed as bad and the loop goes on, while "quit" or the end of input stops
 * it.
 */
public final class Example {
    private final Game game;
    private final Renderer renderer = new Renderer();
    private final class_757 gameRenderer = new class_757();
    private int chipVertices;
    private final Map<String, Integer> changes = new LinkedHashMap<>();
    private final Map<class_1309, Float> health = new LinkedHashMap<>();

    private Example() {
        game = new Game();
        for (Loader.Mod m : Loader.mods())
            say("mod %s %s loaded: main %s, client %s, mixins %s", m.id(), m.version(), m.main(), m.client(), m.mixins());
        say("entrypoints called: %s", Loader.mods().stream().flatMap(m -> java.util.stream.Stream.concat(m.main().stream(),
                m.client().stream())).toList());
        say("mixins applied so far to %s", Agent.APPLIED);
        say("config file: %s", java.nio.file.Path.of("").toAbsolutePath()
                .relativize(Loader.configDir().resolve("bribelor.properties")));
        follow();
        game.server.reloadListeners.add((old, now) -> say("world saved and reloaded: %d blocks, %d entities",
                now.blocks().size(), now.entities().size()));
        say("world: flat grass at y 63, trees at 0 64 0 (1x1), 8 64 0 (2x2), -8 64 0 (against planks), a pig at 0 64 3");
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
            game.tick();
            report();
            clientReport();
        }
        say("tick %d", game.server.world().method_8510());
    }

    /** What the client saw this tick: sounds, payloads, falling trees' angles, the camera shake. */
    private void clientReport() {
        for (String s : game.client.takeSounds()) say("  client sound %s", s);
        Connection c = Connection.client;
        if (c != null) {
            for (String s : c.log) say("  payload %s", s);
            c.log.clear();
        }
        if (game.client.world() != null) {
            Map<String, Integer> particles = new LinkedHashMap<>();
            for (var p : game.client.world().particles)
                particles.merge(p.effect().toString().replaceAll("\\[.*]", ""), 1, Integer::sum);
            game.client.world().particles.clear();
            particles.forEach((effect, n) -> say("  client particles: %d %s", n, effect));
            int drawn = renderer.afterEntities(1f);
            if (drawn != chipVertices) say("  chips drawn after entities: %d vertices (%d boxes)", chipVertices = drawn, drawn / 24);
        }
        if (game.client.world() == null) return;
        if (game.server.world().method_8510() % 5 == 0)
            for (class_1297 e : game.client.world().entities())
                if (!e.getDataTracker().values().isEmpty() && !(e instanceof class_1657))
                    say("  client %s #%d tracked data %s", class_7923.field_41177.method_10221(e.method_5864()).method_12832(),
                            e.method_5628(), e.getDataTracker().values());
        Vector3f tilt = gameRenderer.renderWorld(0).method_23760().method_23761()
                .getNormalizedRotation(new Quaternionf()).getEulerAnglesXYZ(new Vector3f());
        if (tilt.lengthSquared() > 1e-8)
            say("  camera tilt x %.2f, z %.2f deg", Math.toDegrees(tilt.x), Math.toDegrees(tilt.z));
    }

    private void attack(int x, int y, int z, int ticks) {
        game.client.aim(x, y, z);
        game.client.setAttack(true);
        tick(ticks);
        game.client.setAttack(false);
        game.tick();
        report();
        clientReport();
    }

    private boolean line(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "" -> { }
            case "quit" -> { return false; }
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "attack" -> attack(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                    w.length > 4 ? Integer.parseInt(w[4]) : 1);
            case "hand" -> {
                var item = class_7923.ITEM.method_17966(class_2960.parse(w[1]));
                if (item.isEmpty()) say("no item %s", w[1]);
                else game.client.hand(new class_1799(item.get()));
                say("holding %s", game.player.method_6047());
            }
            case "sneak" -> {
                game.client.sneak(w.length > 1 && w[1].equals("on"));
                say("sneaking %s", game.player.method_5715());
            }
            case "render" -> say("%s", renderer.render(1f));
            case "options" -> { game.client.openOptions(); screen(); }
            case "press" -> {
                String label = line.trim().substring(5).trim();
                if (game.client.press(label) == null) say("nothing labelled %s", label);
                screen();
            }
            case "close" -> { game.client.close(); screen(); }
            case "reload" -> game.server.reload();
            case "leave" -> {
                game.client.disconnect();
                say("%s left the server", game.player.name());
                game.client.connect();
                say("%s joined the server", game.player.name());
            }
            default -> {
                if (!w[0].startsWith("/")) { say("unknown line: %s", line); break; }
                game.server.output = s -> say("  %s", s);
                int result = game.server.execute(game.player, line.trim());
                if (Connection.client != null) Connection.client.deliverToClient();
                report();
                clientReport();
                say("  result %d", result);
            }
        }
        return true;
    }

    private void screen() {
        for (String s : game.client.describeScreen()) say("%s", s);
    }

    public static void main(String[] args) throws IOException {
        Example example = new Example();
        var in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            try {
                if (!example.line(line)) break;
            } catch (RuntimeException e) {
                say("bad line: %s (%s)", line, e);
            }
        }
    }
}
