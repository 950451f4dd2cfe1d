// Stand-in for brigadier's CommandSyntaxException: a parse or command error with a message and, when known, where in the input.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message without the position. */
    public String getRawMessage() {
        return message;
    }

    /** Where in the input the error is, or -1 when not known. */
    public int getCursor() {
        return cursor;
    }

    /** The message, followed by the position and the input up to it, e.g. "... at position 6: treech|". */
    @Override
    public String getMessage() {
        if (input == null) return message;
        int from = Math.max(0, cursor - 10);
        // Brigadier ends this context with <--[HERE] where this stub writes |.
        return message + " at position " + cursor + ": " + (from > 0 ? "..." : "") + input.substring(from, cursor)
                + "|";
    }
}
