// Stand-in for brigadier's command nodes: a literal (type null) or an argument node, with children, requirement and command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    /** A child of the same name is replaced. */
    public void addChild(CommandNode<S> node) {
        // Here a same-named child replaces the old one whole; brigadier merges them, adding the
        // new command and children onto the old node.
        children.put(node.name, node);
    }

    /** Reads this node from the reader: a literal matches its exact word, an argument stores its value in args. */
    public void parse(StringReader reader, Map<String, Object> args) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (type != null) {
            args.put(name, type.parse(reader));
            return;
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        if (!reader.getString().substring(start, reader.getCursor()).equals(name)) {
            reader.setCursor(start);
            // Brigadier reports an "Expected literal" error here instead.
            throw new CommandSyntaxException("No such command, or it is incomplete", reader.getString(), start);
        }
    }
}
