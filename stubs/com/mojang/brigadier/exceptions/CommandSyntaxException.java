// Stand-in for brigadier's CommandSyntaxException (the library is not available here).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/** A command line that cannot be parsed or run; says what is wrong and where. */
public class CommandSyntaxException extends Exception {

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message pointing at the reader's current position. */
    public CommandSyntaxException(String message, StringReader reader) {
        this(message, reader.getString(), reader.getCursor());
    }

    public int getCursor() {
        return cursor;
    }

    /** Up to ten characters of input before the error, then a marker. */
    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int at = Math.min(cursor, input.length());
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }
}
