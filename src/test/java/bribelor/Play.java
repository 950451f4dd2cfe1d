/*
 * Gives each test a fresh Game whose command replies collect in said. The static block runs once
 * per JVM: it makes a temporary config folder and hands it to Loader before any Game is built.
 */
package bribelor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import standin.Game;
import standin.Loader;

/** The example's game for a test, with the mod started once per JVM on a config folder of its own. */
public final class Play {
    public static final Path CONFIG;

    static {
        try {
            CONFIG = Files.createTempDirectory("bribelor-config");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Loader.setConfigDir(CONFIG);
    }

    public final Game game = new Game();
    /** What the commands replied. */
    public final List<String> said = new ArrayList<>();

    public Play() {
        // Every reply from the server is appended to said, in order.
        game.server.output = said::add;
    }

    public int run(String command) {
        return game.server.execute(game.player, command);
    }

    public String last() {
        // Throws IndexOutOfBoundsException when nothing has been said yet.
        return said.get(said.size() - 1);
    }
}
