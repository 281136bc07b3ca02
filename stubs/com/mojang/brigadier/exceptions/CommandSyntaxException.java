/*
 * Stand-in for Brigadier's CommandSyntaxException: a command input error at a position.
 */
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        // Appends the whole input, unlike Brigadier's short context snippet.
        super(message.getString() + " at position " + cursor + ": " + input, null, false, false);
        this.message = message;
        this.cursor = cursor;
    }

    public Message getRawMessage() {
        return message;
    }

    public int getCursor() {
        return cursor;
    }
}
