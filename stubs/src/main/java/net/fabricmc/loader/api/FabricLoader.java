// Stand-in for Fabric Loader's FabricLoader: only what the mod calls (the config folder).
package net.fabricmc.loader.api;

import java.nio.file.Path;

import standin.Loader;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** A real folder: the working folder's config/, or the one set by {@link Loader#setConfigDir}. */
    public Path getConfigDir() {
        return Loader.configDir();
    }
}
