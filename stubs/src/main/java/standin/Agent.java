// Stand-in for Fabric Loader's Mixin launch: a Java agent that boots the real Mixin library and applies mixins.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Started with {@code -javaagent:stubs/target/stubs.jar}: boots Mixin, adds every mixin config the
 * class path's fabric.mod.json files name, and runs each class the application class loader loads
 * through Mixin's transformer. The side is CLIENT: the stand-in runs server and client in one JVM.
 */
public final class Agent {
    private static final Logger LOG = LoggerFactory.getLogger("Mixin agent");
    /** Classes Mixin never targets here: the JDK, Mixin itself, the libraries and the stand-in loader. */
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/", "org/slf4j/", "com/google/", "it/unimi/", "org/joml/",
            "io/netty/", "org/jspecify/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/",
            "standin/");

    /** The classes whose bytes Mixin changed, in the order they loaded. */
    public static final List<String> APPLIED = new java.util.concurrent.CopyOnWriteArrayList<>();

    private Agent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        Map<String, String> modOfConfig = new HashMap<>();
        for (Loader.Mod mod : Loader.mods()) {
            for (String config : mod.mixins()) {
                Mixins.addConfiguration(config);
                modOfConfig.put(config, mod.id());
                LOG.info("Added mixin config {} of {}", config, mod.id());
            }
        }
        // Mixin's messages name the mod a config came from.
        for (Config config : Mixins.getConfigs()) {
            config.getConfig().decorate(FabricUtil.KEY_MOD_ID, modOfConfig.get(config.getName()));
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // The configs apply in the DEFAULT phase (the game's run); gotoPhase is package-private.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer =
                ((MixinService) org.spongepowered.asm.service.MixinService.getService()).createTransformer();
        ClassLoader app = ClassLoader.getSystemClassLoader();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                if (loader != app || name == null || SKIPPED.stream().anyMatch(name::startsWith)) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                try {
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    if (out != bytes) APPLIED.add(dotted);
                    return out;
                } catch (Throwable t) {
                    // The JVM drops what a transformer throws: say it (Mixin has logged the details).
                    LOG.error("Mixin failed on {}, it loads unchanged: {}", dotted, t.toString());
                    // The class loads without the changes and the run goes on; under Fabric Loader
                    // the error from Mixin stops the class from loading.
                    return null;
                }
            }
        });
    }
}
