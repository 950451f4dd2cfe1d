// Stand-in for Fabric API's ClientEntityEvents: an entity has been added to the client world.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_638;

public final class ClientEntityEvents {
    private ClientEntityEvents() {}

    public static final Event<Load> ENTITY_LOAD = Event.of(listeners -> (entity, world) -> {
        for (Load l : listeners) l.onLoad(entity, world);
    });

    public interface Load {
        void onLoad(class_1297 entity, class_638 world);
    }
}
