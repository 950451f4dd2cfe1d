// Stand-in for Fabric API's ClientPlayConnectionEvents: what the client's connection fires.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.class_310;
import net.fabricmc.fabric.api.event.Event;

public final class ClientPlayConnectionEvents {
    /** The client left the server; the handler is the connection that closed. */
    public static final Event<Disconnect> DISCONNECT = Event.of(listeners -> (handler, client) -> {
        for (Disconnect l : listeners) l.onPlayDisconnect(handler, client);
    });

    private ClientPlayConnectionEvents() {}

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(Object handler, class_310 client);
    }
}
