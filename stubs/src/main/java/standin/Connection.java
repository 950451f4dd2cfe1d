// Stand-in for the game's network connection: the link between one server player and the stand-in client.
package standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/**
 * Payloads are encoded when sent and decoded when delivered; they travel in one queue per direction
 * with the other actions sent that way, so everything arrives in the order it was sent.
 */
public final class Connection {
    /** The stand-in client's connection, or null while the client is not connected. */
    public static Connection client;

    public final class_3222 player;
    /** The payloads that passed, in order: "S2C|C2S id, n bytes". */
    public final List<String> log = new ArrayList<>();
    private final Queue<Runnable> toClient = new ArrayDeque<>(), toServer = new ArrayDeque<>();

    private Connection(class_3222 player) { this.player = player; }

    /** Connects the stand-in client to the server as the player. */
    public static Connection connect(class_3222 player) {
        client = open(player);
        return client;
    }

    /**
     * Opens the connection of a server player whom the stand-in client does not play (a second player). There is one
     * stand-in client, so what reaches his client runs on that one (its receivers see the payload as sent to it).
     */
    public static Connection open(class_3222 player) {
        Connection c = new Connection(player);
        player.connection = c;
        return c;
    }

    /**
     * Queued actions run only when deliverToClient is called, in that caller's thread; the game's
     * connection hands over packets as they arrive, with no such call.
     */
    public void toClient(Runnable action) { toClient.add(action); }

    public void toServer(Runnable action) { toServer.add(action); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendToClient(class_8710 payload) {
        toClient(packet("S2C", PayloadTypeRegistry.playS2C(), payload, p -> {
            ClientPlayNetworking.PlayPayloadHandler handler = ClientPlayNetworking.receiver(p.method_56479());
            handler.receive(p, new ClientPlayNetworking.Context(class_310.method_1551()));
        }));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendToServer(class_8710 payload) {
        toServer(packet("C2S", PayloadTypeRegistry.playC2S(), payload, p -> {
            ServerPlayNetworking.PlayPayloadHandler handler = ServerPlayNetworking.receiver(p.method_56479());
            handler.receive(p, new ServerPlayNetworking.Context(player));
        }));
    }

    /** Runs what was sent to the client, in order. */
    public void deliverToClient() { while (!toClient.isEmpty()) toClient.poll().run(); }

    /** Runs what was sent to the server, in order. */
    public void deliverToServer() { while (!toServer.isEmpty()) toServer.poll().run(); }

    /** Closes the link: what is still queued is dropped and the client's DISCONNECT fires. */
    public void disconnect() {
        toClient.clear();
        toServer.clear();
        player.connection = null;
        client = null;
        // The listener gets this Connection as its handler argument, where the Fabric API passes
        // the client's play network handler.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, class_310.method_1551());
    }

    /** Encodes the payload now; the action decodes the bytes and hands the result to the receiver. */
    @SuppressWarnings("unchecked")
    private Runnable packet(String direction, PayloadTypeRegistry<class_9129> registry, class_8710 payload,
                            Consumer<class_8710> receive) {
        var id = payload.method_56479();
        var codec = (class_9139<class_9129, class_8710>) registry.codec(id);
        if (codec == null) throw new IllegalArgumentException("no " + direction + " codec registered for " + id);
        var buf = new class_9129();
        codec.encode(buf, payload);
        byte[] bytes = Arrays.copyOf(buf.array(), buf.writerIndex());
        return () -> {
            var in = new class_9129(bytes);
            class_8710 read = codec.decode(in);
            log.add(direction + " " + id + ", " + bytes.length + " bytes"
                    + (in.isReadable() ? ", " + in.readableBytes() + " left unread" : ""));
            receive.accept(read);
        };
    }
}
