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
final class Play {
    static final Path CONFIG;

    static {
        try {
            CONFIG = Files.createTempDirectory("bribelor-config");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Loader.setConfigDir(CONFIG);
    }

    final Game game = new Game();
    /** What the commands replied. */
    final List<String> said = new ArrayList<>();

    Play() {
        game.server.output = said::add;
    }

    int run(String command) {
        return game.server.execute(game.player, command);
    }

    String last() {
        return said.get(said.size() - 1);
    }
}
