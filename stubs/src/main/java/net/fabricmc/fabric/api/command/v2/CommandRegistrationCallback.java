// Stand-in for Fabric API's CommandRegistrationCallback: mods add their commands to the server's dispatcher.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = Event.of(listeners -> (dispatcher, registryAccess, environment) -> {
        for (CommandRegistrationCallback l : listeners) l.register(dispatcher, registryAccess, environment);
    });

    /** registryAccess and environment are not modelled by the stand-in (null). */
    void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess, Object environment);
}
