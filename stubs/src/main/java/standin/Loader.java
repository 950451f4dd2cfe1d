// Stand-in for Fabric Loader: reads the mods' fabric.mod.json on the class path and runs their entrypoints.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads every fabric.mod.json the class path holds, then (once per JVM) creates the {@code main}
 * entrypoints and calls them, then the {@code client} ones. The Mixin agent reads the same list
 * for the mixin configs.
 */
public final class Loader {
    /** One mod as its fabric.mod.json names it. */
    public record Mod(String id, String name, String version, List<String> main, List<String> client,
                      List<String> mixins) {
    }

    private static final Logger LOG = LoggerFactory.getLogger("Loader");
    private static List<Mod> mods;
    private static Path configDir = Path.of("config").toAbsolutePath();
    private static boolean started;

    private Loader() {
    }

    /** The mods found on the class path, read on first use. */
    public static synchronized List<Mod> mods() {
        if (mods == null) {
            mods = Collections.unmodifiableList(read());
        }
        return mods;
    }

    /** Runs every mod's main entrypoints, then its client ones; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        for (Mod mod : mods()) {
            LOG.info("Loaded mod {} {} ({}), mixin configs {}", mod.id(), mod.version(), mod.name(), mod.mixins());
        }
        for (Mod mod : mods()) {
            for (String name : mod.main()) {
                ((ModInitializer) create(name)).onInitialize();
                LOG.info("Called main entrypoint {} of {}", name, mod.id());
            }
        }
        for (Mod mod : mods()) {
            for (String name : mod.client()) {
                ((ClientModInitializer) create(name)).onInitializeClient();
                LOG.info("Called client entrypoint {} of {}", name, mod.id());
            }
        }
    }

    /** The folder FabricLoader.getConfigDir() returns, created if absent. */
    public static synchronized Path configDir() {
        try {
            return Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sets the config folder (a test's or the example's); the default is the working folder's config/. */
    public static synchronized void setConfigDir(Path dir) {
        configDir = dir.toAbsolutePath();
    }

    private static List<Mod> read() {
        List<Mod> found = new ArrayList<>();
        try {
            Enumeration<URL> urls = Loader.class.getClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (Reader in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                    JsonObject entrypoints = json.has("entrypoints")
                            ? json.getAsJsonObject("entrypoints") : new JsonObject();
                    found.add(new Mod(json.get("id").getAsString(), text(json, "name"), text(json, "version"),
                            strings(entrypoints.get("main")), strings(entrypoints.get("client")),
                            strings(json.get("mixins"))));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /**
     * A missing name or version gives an empty string here, while Fabric Loader requires a version
     * and uses the mod id when no name is given.
     */
    private static String text(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : "";
    }

    /**
     * Only plain string entries are read, while Fabric Loader also accepts objects here, such as
     * an entrypoint with a language adapter or a mixin config with an environment; such an object
     * makes getAsString throw in this stub.
     */
    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            array.getAsJsonArray().forEach(e -> list.add(e.getAsString()));
        }
        return list;
    }

    /**
     * Only a class name with a public no-argument constructor works here, while Fabric Loader's
     * default adapter also accepts a Class::field or Class::method reference.
     */
    private static Object create(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }
}
