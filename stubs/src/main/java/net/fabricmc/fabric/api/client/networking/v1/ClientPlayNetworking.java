// Stand-in for Fabric API's ClientPlayNetworking: client receivers of payloads and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import standin.Connection;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id,
                                                                    PlayPayloadHandler<T> handler) {
        // A second handler for one id replaces the first here; Fabric API keeps the first and
        // reports false.
        RECEIVERS.put(id, handler);
    }

    /** The receiver registered for the id, or null. */
    public static PlayPayloadHandler<?> receiver(class_8710.class_9154<?> id) { return RECEIVERS.get(id); }

    /** True when the client is connected and the server receives the id. */
    public static boolean canSend(class_8710.class_9154<?> id) {
        return Connection.client != null && ServerPlayNetworking.receiver(id) != null;
    }

    public static void send(class_8710 payload) { Connection.client.sendToServer(payload); }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {}
}
