// Stand-in for brigadier's ParseResults (the library is not available here).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

/** How far a command line parsed: the nodes matched, their arguments, where it stopped and why. */
public final class ParseResults<S> {

    final S source;
    final String input;
    final List<CommandNode<S>> nodes;
    final Map<String, Object> arguments;
    final int cursor;
    final CommandSyntaxException error;

    ParseResults(S source, String input, List<CommandNode<S>> nodes, Map<String, Object> arguments, int cursor,
                 CommandSyntaxException error) {
        this.source = source;
        this.input = input;
        this.nodes = nodes;
        this.arguments = arguments;
        this.cursor = cursor;
        this.error = error;
    }

    public CommandContext<S> getContext() {
        return new CommandContext<>(source, arguments);
    }

    /** True when the whole line was matched without error. */
    boolean complete() {
        return cursor == input.length() && error == null;
    }

    CommandNode<S> last() {
        return nodes.get(nodes.size() - 1);
    }
}
