// Stand-in for Fabric API's ServerPlayNetworking: server receivers of payloads and sending to a player's client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import standin.Connection;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id,
                                                                    PlayPayloadHandler<T> handler) {
        // A second handler for the same id replaces the first here, while Fabric keeps the first
        // and returns false.
        RECEIVERS.put(id, handler);
    }

    /** The receiver registered for the id, or null. */
    public static PlayPayloadHandler<?> receiver(class_8710.class_9154<?> id) { return RECEIVERS.get(id); }

    /** True when the player has a connected client that receives the id. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return player.connection != null && ClientPlayNetworking.receiver(id) != null;
    }

    public static void send(class_3222 player, class_8710 payload) {
        ((Connection) player.connection).sendToClient(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {}
}
