// Stand-in for Fabric API's ModelLoadingPlugin: mods hook model loading; the stand-in's block model baking runs the hooks.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.Event;

@FunctionalInterface
public interface ModelLoadingPlugin {
    /** The plugins registered so far, in order; the stand-in's model baking initializes each once. */
    List<ModelLoadingPlugin> REGISTERED = new ArrayList<>();

    static void register(ModelLoadingPlugin plugin) { REGISTERED.add(plugin); }

    void onInitializeModelLoader(Context pluginContext);

    interface Context {
        /** Listeners that may replace each model once it is baked. */
        Event<ModelModifier.AfterBake> modifyModelAfterBake();
    }
}
