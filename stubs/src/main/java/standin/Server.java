// Stand-in for Minecraft's dedicated/integrated server: the world, its players, the command dispatcher, the tick, and saving and loading through NBT.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2520;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Server {
    private static final Logger LOG = LoggerFactory.getLogger("Server");
    /** The permission level of an op, which every stand-in player has. */
    public static final int OP_LEVEL = 4;

    private class_3218 world;
    private final List<class_3222> players = new ArrayList<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    /** Where command feedback and errors go. */
    public Consumer<String> output = System.out::println;
    /** Called on reload with the old and the new world, once the new one is loaded and before the players rejoin. */
    public final List<BiConsumer<class_3218, class_3218>> reloadListeners = new ArrayList<>();

    /** A server over a new empty world; the mods are started first and their commands registered. */
    public Server(long seed) {
        Loader.start();
        world = new class_3218(seed);
        // The Fabric callback receives null for both the registry access and the environment,
        // where the game passes real values; listeners that read those arguments get null here.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public class_3218 world() { return world; }

    public List<class_3222> players() { return List.copyOf(players); }

    /** A player joins the world at the position. */
    public class_3222 addPlayer(String name, double x, double y, double z) { return addPlayer(name, x, y, z, p -> {}); }

    /**
     * A player joins the world at the position; connect runs before he joins (e.g. to open his connection), so what
     * START_TRACKING sends him on joining reaches him.
     */
    public class_3222 addPlayer(String name, double x, double y, double z, Consumer<class_3222> connect) {
        class_3222 player = new class_3222(world, name);
        player.method_5814(x, y, z);
        player.field_6038 = x;
        player.field_5971 = y;
        player.field_5989 = z;
        player.move(0, -0.01, 0); // stands on what is under him
        connect.accept(player);
        players.add(player);
        world.addPlayer(player);
        return player;
    }

    /**
     * Runs a command line (the leading slash is optional) as the player, as an op. Syntax errors are shown like the
     * game shows them; returns the command's result, 0 on an error.
     */
    public int execute(class_3222 player, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        // Every player runs commands at OP_LEVEL, whatever his real standing, while the game takes
        // the source's permission level from the player.
        var source = new class_2168(world, player.method_19538(), player, OP_LEVEL, output);
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            output.accept(e.getMessage());
            return 0;
        } catch (RuntimeException e) {
            LOG.error("Command '{}' failed", line, e);
            output.accept("The command failed: " + e);
            return 0;
        }
    }

    /** One game tick: the world (time, entities), then each player's block mining. */
    public void tick() {
        // Only the world and each player's mining are ticked; the game's server tick also runs
        // networking, player ticks and autosaves, none of which happen here.
        world.tick();
        for (class_3222 p : players) p.field_13974.update();
    }

    // ---- saving and loading ----

    /**
     * The world as NBT bytes: time, game rules, blocks (a palette of states written by NbtHelper and per block its
     * position and palette index), block entities and entities other than players.
     */
    public static byte[] save(class_3218 world) {
        // The whole world goes into one NBT compound with its own keys, not the game's region and
        // chunk files.
        class_2487 root = new class_2487();
        root.method_10544("Time", world.method_8510());
        class_2487 rules = new class_2487();
        for (var key : class_1928.KEYS) rules.method_10556(key.getName(), world.method_8450().method_8355(key));
        root.method_10566("GameRules", rules);

        Map<class_2680, Integer> index = new HashMap<>();
        class_2499 palette = new class_2499();
        long[] positions = new long[world.blocks().size()];
        int[] states = new int[positions.length];
        int i = 0;
        for (Long2ObjectMap.Entry<class_2680> e : world.blocks().long2ObjectEntrySet()) {
            positions[i] = e.getLongKey();
            states[i++] = index.computeIfAbsent(e.getValue(), s -> {
                palette.add(class_2512.method_10686(s));
                return palette.size() - 1;
            });
        }
        root.method_10566("Palette", palette);
        root.method_10566("Positions", new class_2520.LongArr(positions));
        root.method_10539("States", states);

        class_2499 bes = new class_2499();
        for (class_2586 be : world.blockEntities()) bes.add(be.writeFull());
        root.method_10566("BlockEntities", bes);
        class_2499 entities = new class_2499();
        for (class_1297 e : world.entities())
            if (!(e instanceof class_3222) && !e.isRemoved()) entities.add(e.writeNbt(new class_2487()));
        root.method_10566("Entities", entities);

        var bytes = new ByteArrayOutputStream();
        try (var out = new DataOutputStream(bytes)) {
            root.writeRoot(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** A fresh world read from saved bytes, made without telling anyone (it has no listeners yet). */
    public static class_3218 load(byte[] data, long seed) {
        class_2487 root;
        try (var in = new DataInputStream(new ByteArrayInputStream(data))) {
            root = class_2487.readRoot(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        class_3218 world = new class_3218(seed);
        world.setTime(root.method_10537("Time"));
        class_2487 rules = root.method_10562("GameRules");
        for (var key : class_1928.KEYS)
            if (rules.method_10545(key.getName())) world.method_8450().set(key, rules.method_10577(key.getName()));

        class_2499 palette = (class_2499) root.method_10580("Palette");
        List<class_2680> states = new ArrayList<>();
        for (int i = 0; i < palette.size(); i++) states.add(class_2512.method_10681(class_7923.field_41175, palette.method_10602(i)));
        long[] positions = root.method_10565("Positions");
        int[] index = root.method_10561("States");
        for (int i = 0; i < positions.length; i++)
            world.method_8652(class_2338.method_10092(positions[i]), states.get(index[i]), 0);

        for (var tag : (class_2499) root.method_10580("BlockEntities")) {
            class_2487 nbt = (class_2487) tag;
            class_2586 be = world.method_8321(new class_2338(nbt.method_10550("x"), nbt.method_10550("y"), nbt.method_10550("z")));
            if (be != null) be.readFull(nbt);
        }
        for (var tag : (class_2499) root.method_10580("Entities")) {
            class_1297 e = class_1297.fromNbt((class_2487) tag, world);
            if (e != null) world.method_8649(e);
        }
        return world;
    }

    /**
     * Saves the world and loads it into a fresh one, which then takes the old one's listeners; the reload listeners
     * hear of it, then the players rejoin (so START_TRACKING fires again for every entity near them).
     */
    public void reload() {
        class_3218 old = world;
        world = load(save(old), old.method_8409().method_43055());
        world.listeners.addAll(old.listeners);
        for (var l : reloadListeners) l.accept(old, world);
        for (class_3222 p : players) {
            p.setWorld(world);
            p.field_13974.stopMining();
            world.addPlayer(p);
        }
    }
}
