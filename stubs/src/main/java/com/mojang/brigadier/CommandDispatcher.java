// Stand-in for brigadier's CommandDispatcher: registers command trees and runs an input (without the leading slash).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses input through the tree and runs the command of the last node matched; returns its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        Command<S> command = parse(root, new StringReader(input), source, args);
        return command.run(new CommandContext<>(source, args));
    }

    /**
     * Tries each child the source may use, in order; the first that reads the rest of the input to the end, down
     * to a node with a command, wins and its arguments go into args. Else the error that got furthest is thrown.
     */
    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // This stub returns the first child, in order, that parses to the end; brigadier's own
        // dispatcher parses every relevant child and keeps the best-ranked result.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> got = new HashMap<>(args);
            try {
                try {
                    child.parse(reader, got);
                } catch (CommandSyntaxException e) {
                    throw e.getCursor() >= 0 ? e : new CommandSyntaxException(e.getRawMessage(), reader.getString(), start);
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Trailing input after an argument",
                            reader.getString(), reader.getCursor());
                }
                Command<S> command;
                if (reader.canRead()) {
                    reader.skip();
                    command = parse(child, reader, source, got);
                } else if ((command = child.getCommand()) == null) {
                    throw new CommandSyntaxException("No such command, or it is incomplete", reader.getString(), reader.getCursor());
                }
                args.putAll(got);
                return command;
            } catch (CommandSyntaxException e) {
                if (error == null || e.getCursor() > error.getCursor()) error = e;
            }
        }
        reader.setCursor(start);
        throw error != null ? error : new CommandSyntaxException("No such command, or it is incomplete", reader.getString(), start);
    }
}
