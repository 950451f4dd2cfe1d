// Stand-in for Minecraft's game client: one player's client loop, its world kept in step with the stand-in server.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_353;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * The client of one player. It joins at once: the client world copies the server world's blocks, block entities and
 * entities. From then on the server world's changes come through the connection's queue to the client, in the
 * order they happened: block changes, block entity update packets, entities added and removed, sounds, particles and
 * world events; and, gathered at each client tick (the server's end of tick), every entity's position and changed
 * tracked data. One game tick is {@code server.tick()} then {@code client.tick()}.
 */
public final class Client {
    public final Server server;
    public final class_3222 serverPlayer;
    public final class_310 mc;
    private Connection connection;
    /** The client world the messages now being queued are for (the newest one built, which may not be shown yet). */
    private class_638 target;
    /** Positions the server sent for this tick, per entity id: taken after the entities' own client tick. */
    private final Map<Integer, Move> moves = new HashMap<>();
    private final Follow follow = new Follow();
    private final BiConsumer<class_3218, class_3218> onReload = (old, now) -> connection.toClient(join(now));
    private boolean attackWasDown;
    private class_2338 attackPos, miningPos;

    /** Where the server last put an entity, and for a living one its health, hurt effect and body yaw. */
    private record Move(double x, double y, double z, float yaw, float pitch, class_243 velocity, boolean onGround,
                        float health, int hurtTime, int maxHurtTime, float bodyYaw) {
        Move(class_1297 e) {
            this(e.method_23317(), e.method_23318(), e.method_23321(), e.method_36454(), e.method_36455(), e.getVelocity(),
                    e.method_24828(), e instanceof class_1309 l ? l.getHealth() : 0, e instanceof class_1309 l ? l.field_6235 : 0,
                    e instanceof class_1309 l ? l.field_6254 : 0, e instanceof class_1309 l ? l.field_6283 : 0);
        }

        void apply(class_1297 e) {
            e.method_5814(x, y, z);
            e.setYaw(yaw);
            e.setPitch(pitch);
            e.setVelocity(velocity.field_1352, velocity.field_1351, velocity.field_1350);
            e.setOnGround(onGround);
            if (e instanceof class_1309 l) {
                l.setHealth(health);
                l.field_6235 = hurtTime;
                l.field_6254 = maxHurtTime;
                l.field_6283 = bodyYaw;
            }
        }
    }

    /** Connects as the player (the client is made on first use, the language read) and joins the server world. */
    public Client(Server server, class_3222 player) {
        this.server = server;
        this.serverPlayer = player;
        mc = class_310.method_1551() != null ? class_310.method_1551() : new class_310();
        loadLanguage();
        connect();
    }

    /**
     * Connects as the player and joins the server world; after {@link #disconnect} the player rejoins the server
     * world too (so START_TRACKING fires again for every entity near him).
     */
    public void connect() {
        connection = Connection.connect(serverPlayer);
        if (!server.world().getPlayers().contains(serverPlayer)) server.world().addPlayer(serverPlayer);
        server.world().listeners.add(follow);
        server.reloadListeners.add(onReload);
        join(server.world()).run();
    }

    public class_638 world() { return mc.field_1687; }

    public class_746 player() { return mc.field_1724; }

    // ---- the tick ----

    /**
     * One client tick: the server's entity updates are sent, what the server sent is delivered; then the crosshair
     * target is cast, the open screen ticks (ScreenEvents.beforeTick), the attack key is handled, the world's
     * entities tick (and take their new positions), END_CLIENT_TICK fires; last, what the client sent is delivered to
     * the server (which handles it before its next tick).
     */
    public void tick() {
        // START_CLIENT_TICK never fires here, though Fabric fires it at the start of each client
        // tick.
        if (connection != null) {
            sendEntityUpdates();
            connection.deliverToClient();
        }
        class_638 world = mc.field_1687;
        class_746 player = mc.field_1724;
        if (world != null && player != null) {
            class_243 eye = player.method_33571();
            class_243 end = eye.method_1019(player.method_5720().method_1021(player.method_55754()));
            // Only blocks are cast, so an entity is never the crosshair target; Minecraft's client
            // also picks an entity within reach.
            mc.field_1765 = world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17559,
                    class_3959.class_242.field_1348, player));
        }
        // Only beforeTick fires: the screen's own tick does not run here, and neither does
        // ScreenEvents.afterTick, which Fabric fires right after that tick.
        if (mc.field_1755 != null) ScreenEvents.beforeTick(mc.field_1755).invoker().beforeTick(mc.field_1755);
        if (world != null && player != null) {
            attack(world, player);
            world.tick();
            for (class_1297 e : world.entities()) {
                Move m = moves.remove(e.method_5628());
                // The server's place is taken at once; Minecraft's client moves an entity to a new
                // tracked position over a few ticks of interpolation.
                if (m != null) m.apply(e);
            }
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        if (connection != null) connection.deliverToServer();
    }

    /**
     * The attack key, held with no screen open: when it starts on a block (pressed, or held onto another block),
     * AttackBlockCallback fires; if it passes, the server player starts mining the block (vanilla mining, which
     * goes on each server tick while the key stays on it). Letting go or looking away stops the mining.
     */
    private void attack(class_638 world, class_746 player) {
        boolean down = mc.field_1690.field_1886.method_1434() && mc.field_1755 == null;
        class_2338 pos = down && mc.field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332
                ? hit.method_17777() : null;
        if (pos != null && (!attackWasDown || !pos.equals(attackPos))) {
            class_1269 r = AttackBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, pos,
                    ((class_3965) mc.field_1765).getSide());
            if (r == class_1269.field_5811) mine(pos);
            else mine(null);
        } else if (pos == null || !pos.equals(miningPos)) {
            mine(null);
        }
        attackPos = pos;
        attackWasDown = down;
    }

    private void mine(class_2338 pos) {
        if (pos == null && miningPos == null) return;
        miningPos = pos;
        var manager = serverPlayer.field_13974;
        // The server's mining is called directly; Minecraft's client sends start and abort
        // player-action packets for this instead.
        connection.toServer(pos == null ? manager::stopMining : () -> manager.startMining(pos));
    }

    // ---- following the server ----

    /** Builds a client world from the server world now; the action returned shows it (and adds the entities). */
    private Runnable join(class_3218 from) {
        class_638 world = new class_638(0);
        target = world;
        world.setTime(from.method_8510());
        for (var e : from.blocks().long2ObjectEntrySet()) world.method_8652(class_2338.method_10092(e.getLongKey()), e.getValue(), 0);
        for (class_2586 be : from.blockEntities()) {
            class_2586 copy = world.method_8321(be.getPos());
            if (copy != null) copy.readFull(be.method_16887(class_7923.LOOKUP));
        }
        List<class_1297> copies = new ArrayList<>();
        for (class_1297 e : from.entities())
            if (e != serverPlayer && !e.isRemoved()) {
                class_1297 c = copy(e, world);
                if (c != null) copies.add(c);
            }
        class_746 player = new class_746(world, serverPlayer.name());
        player.setId(serverPlayer.method_5628());
        player.setUuid(serverPlayer.method_5667());
        place(player, serverPlayer);
        return () -> {
            moves.clear();
            mc.field_1687 = world;
            mc.field_1724 = player;
            mc.field_1765 = null;
            world.method_8649(player);
            for (class_1297 c : copies) world.method_8649(c);
        };
    }

    /** The client's copy of a server entity: same type, id and UUID, place, tracked data and state. */
    private class_1297 copy(class_1297 e, class_638 world) {
        class_1297 c = e instanceof class_1657 p ? new class_742(world, p.name()) : e.method_5864().create(world);
        if (c == null) return null;
        c.setId(e.method_5628());
        c.setUuid(e.method_5667());
        place(c, e);
        if (e instanceof class_1542 item) ((class_1542) c).setStack(item.getStack().method_7972());
        return c;
    }

    /** Puts the copy where the entity is (with no motion to interpolate) and gives it the entity's tracked data. */
    private static void place(class_1297 copy, class_1297 e) {
        new Move(e).apply(copy);
        copy.field_6038 = e.method_23317();
        copy.field_5971 = e.method_23318();
        copy.field_5989 = e.method_23321();
        copy.field_5982 = e.method_36454();
        copy.field_6004 = e.method_36455();
        if (copy instanceof class_1309 l) l.field_6220 = l.field_6283;
        e.getDataTracker().copyTo(copy.getDataTracker());
        if (e instanceof class_1657 p) playerState(p).accept((class_1657) copy);
    }

    /** What a player's copy mirrors besides its place: the hand stack, sneaking and the game mode. */
    private static Consumer<class_1657> playerState(class_1657 p) {
        class_1799 hand = p.method_6047().method_7972();
        boolean sneaking = p.method_5715();
        var mode = p.getGameMode();
        return c -> {
            c.setMainHandStack(hand);
            c.setSneaking(sneaking);
            c.setGameMode(mode);
        };
    }

    /** The server's end of tick: every entity's place and changed tracked data go to the client. */
    private void sendEntityUpdates() {
        // Every entity's place goes out every tick here; Minecraft's tracker sends most entities
        // less often, at an update interval set by the entity's type.
        for (class_1297 e : server.world().entities()) {
            if (e.isRemoved()) continue;
            int id = e.method_5628();
            var data = e.getDataTracker().takeDirty();
            Move move = new Move(e);
            var state = e instanceof class_1657 p ? playerState(p) : null;
            connection.toClient(() -> {
                class_1297 c = mc.field_1687 == null ? null : mc.field_1687.method_8469(id);
                if (c == null) return;
                c.getDataTracker().apply(data);
                moves.put(id, move);
                if (state != null) state.accept((class_1657) c);
            });
        }
    }

    /** Runs the action on the client world the message was sent for, if that is still the one shown. */
    private void toWorld(Consumer<class_638> action) {
        class_638 world = target;
        connection.toClient(() -> {
            if (mc.field_1687 == world) action.accept(world);
        });
    }

    /** Listens to the server world (and, after a reload, to the new one) and sends what the client must know. */
    private final class Follow implements class_1937.Listener {
        @Override public void blockChanged(class_2338 pos, class_2680 old, class_2680 now) {
            toWorld(w -> w.method_8652(pos, now, 3));
        }

        @Override public void blockEntityUpdated(class_2586 be) {
            if (be.method_38235() instanceof class_2622 packet)
                toWorld(w -> {
                    class_2586 c = w.method_8321(packet.getPos());
                    if (c != null && c.getType() == packet.getBlockEntityType()) c.readFull(packet.getNbt());
                });
        }

        @Override public void entityAdded(class_1297 e) {
            if (e == serverPlayer || target == null) return;
            class_1297 c = copy(e, target);
            if (c != null) toWorld(w -> w.method_8649(c));
        }

        @Override public void entityRemoved(class_1297 e) {
            int id = e.method_5628();
            if (e != serverPlayer) toWorld(w -> w.removeEntity(id));
        }

        /** Sounds reach every player but the one who played it himself (his client played it already). */
        @Override public void sound(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                                    float volume, float pitch) {
            if (except != serverPlayer)
                toWorld(w -> mc.method_1483().method_4873(
                        new class_1109(sound, category, volume, pitch, class_1113.method_43221(), x, y, z)));
        }

        @Override public void particles(class_2394 effect, double x, double y, double z, int count, double dx, double dy,
                                        double dz, double speed) {
            toWorld(w -> w.addParticles(effect, x, y, z, count, dx, dy, dz, speed));
        }

        /** World events reach the player who caused them too: the stand-in client does not foresee a block breaking. */
        @Override public void worldEvent(class_1657 player, int event, class_2338 pos, int data) {
            toWorld(w -> w.method_8444(null, event, pos, data));
        }
    }

    // ---- the player's input (helpers for the example) ----

    /** Turns both the server player and the client player to look at the centre of the block. */
    public void aim(int x, int y, int z) {
        class_243 eye = serverPlayer.method_33571();
        double dx = x + 0.5 - eye.field_1352, dy = y + 0.5 - eye.field_1351, dz = z + 0.5 - eye.field_1350;
        float yaw = (float) -Math.toDegrees(Math.atan2(dx, dz));
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        for (class_1657 p : players()) {
            p.setYaw(yaw);
            p.setPitch(pitch);
        }
    }

    /** Holds (or lets go of) the attack key. */
    public void setAttack(boolean down) { mc.field_1690.field_1886.setPressed(down); }

    /** Puts the stack in the player's main hand (the client player holds a copy). */
    public void hand(class_1799 stack) {
        serverPlayer.setMainHandStack(stack);
        if (mc.field_1724 != null) mc.field_1724.setMainHandStack(stack.method_7972());
    }

    public void sneak(boolean on) {
        for (class_1657 p : players()) p.setSneaking(on);
    }

    private List<class_1657> players() {
        return mc.field_1724 == null ? List.of(serverPlayer) : List.of(serverPlayer, mc.field_1724);
    }

    // ---- screens ----

    /** Opens the vanilla Options screen (from the game, so "Done" goes back to the game). */
    public void openOptions() { mc.method_1507(new class_429(null)); }

    /**
     * Presses the first widget of the open screen labelled so: the whole label, or an option's name before its
     * ": value". Returns the widget, or null when the screen has none such (or no screen is open).
     */
    public class_339 press(String label) {
        if (mc.field_1755 == null) return null;
        for (class_339 w : List.copyOf(mc.field_1755.widgets)) {
            String text = w.method_25369().getString();
            if (text.equals(label) || text.startsWith(label + ": ")) {
                w.onPress();
                return w;
            }
        }
        return null;
    }

    /** Closes the open screen as Escape does (back to the screen it came from). */
    public void close() {
        if (mc.field_1755 != null) mc.field_1755.close();
    }

    /** The open screen as lines: its title, then each widget with its label, size and place (and option tooltips). */
    public List<String> describeScreen() {
        class_437 screen = mc.field_1755;
        if (screen == null) return List.of("no screen open");
        List<String> out = new ArrayList<>();
        out.add(screen.title.getString() + " (" + screen.getClass().getSimpleName() + ", " + screen.field_22789 + "x"
                + screen.field_22790 + ")");
        for (class_339 w : screen.widgets)
            out.add("  " + w + (w instanceof class_353.OptionButton b ? "  - " + b.option.tooltip().getString() : ""));
        return out;
    }

    // ---- leaving ----

    /**
     * Leaves the server: the player leaves the server world, the connection closes (DISCONNECT fires) and the client
     * drops its world and player.
     */
    public void disconnect() {
        if (connection == null) return;
        serverPlayer.field_13974.stopMining();
        server.world().listeners.remove(follow);
        server.world().removeEntity(serverPlayer);
        server.reloadListeners.remove(onReload);
        connection.disconnect();
        connection = null;
        target = null;
        moves.clear();
        miningPos = attackPos = null;
        mc.field_1687 = null;
        mc.field_1724 = null;
        mc.field_1765 = null;
    }

    // ---- logs ----

    /** The sounds played since the last call, one line each. */
    public List<String> takeSounds() {
        class_1144 sounds = mc.method_1483();
        List<String> out = sounds.played.stream().map(class_1144::describe).toList();
        sounds.played.clear();
        return out;
    }

    /**
     * The particles added since the last call; a run of the same effect is one line with its count and the middle
     * of where they appeared.
     */
    public List<String> takeParticles() {
        List<String> out = new ArrayList<>();
        if (mc.field_1687 == null) return out;
        List<class_638.Particle> all = mc.field_1687.particles;
        for (int i = 0; i < all.size(); ) {
            String effect = all.get(i).effect().toString();
            int j = i;
            double x = 0, y = 0, z = 0;
            for (; j < all.size() && all.get(j).effect().toString().equals(effect); j++) {
                x += all.get(j).x();
                y += all.get(j).y();
                z += all.get(j).z();
            }
            int n = j - i;
            out.add(String.format(Locale.ROOT, "%d x %s around (%.2f, %.2f, %.2f)", n, effect, x / n, y / n, z / n));
            i = j;
        }
        all.clear();
        return out;
    }

    // ---- language ----

    /** Reads every assets/<namespace>/lang/en_us.json on the class path into the translations. */
    private static void loadLanguage() {
        try {
            Enumeration<URL> roots = Client.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                Path assets;
                try {
                    assets = Path.of(uri);
                } catch (FileSystemNotFoundException e) {
                    FileSystems.newFileSystem(uri, Map.of());
                    assets = Path.of(uri);
                }
                try (Stream<Path> namespaces = Files.list(assets)) {
                    for (Path lang : namespaces.map(n -> n.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList())
                        try (Reader in = Files.newBufferedReader(lang)) {
                            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet())
                                class_5250.LANGUAGE.put(e.getKey(), e.getValue().getAsString());
                        }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
