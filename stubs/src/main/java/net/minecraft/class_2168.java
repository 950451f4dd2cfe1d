// Stand-in for Minecraft's ServerCommandSource (server.command.ServerCommandSource): who runs a command, where, with which permission level, and where its feedback goes.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_2168 {
    private final class_3218 world;
    private final class_243 pos;
    private final class_3222 player;
    private final int level;
    private final Consumer<String> output;
    /** The feedback sent so far, as shown. */
    public final List<String> feedback = new ArrayList<>();

    public class_2168(class_3218 world, class_243 pos, class_3222 player, int level, Consumer<String> output) {
        this.world = world;
        this.pos = pos;
        this.player = player;
        this.level = level;
        this.output = output;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public class_3218 method_9225() { return world; }

    public class_243 getPosition() { return pos; }

    public boolean method_9259(int level) { return this.level >= level; }

    /**
     * broadcastToOps is ignored here, while Minecraft also relays the message to other operators
     * when it is set.
     */
    public void method_9226(Supplier<class_2561> text, boolean broadcastToOps) {
        String s = text.get().getString();
        feedback.add(s);
        output.accept(s);
    }
}
