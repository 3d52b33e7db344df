// Stand-in for brigadier's CommandDispatcher (the library is not available here).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The command tree of source type S. Words are separated by single spaces; a node whose
 * requirement fails for the source is treated as if it did not exist.
 */
public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    /** Adds a top-level command; registering a name again merges into the existing tree. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    public ParseResults<S> parse(String input, S source) {
        return parseFrom(root, new StringReader(input), source, List.of(), Map.of());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Runs the command of the last matched node, or throws what is wrong with the line. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.cursor < parse.input.length()) {
            if (parse.error != null) {
                throw parse.error;
            }
            throw new CommandSyntaxException(parse.nodes.isEmpty() ? "Unknown command" : "Incorrect argument for command",
                    parse.input, parse.cursor);
        }
        Command<S> command = parse.nodes.isEmpty() ? null : parse.last().getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", parse.input, parse.cursor);
        }
        return command.run(parse.getContext());
    }

    /** Completions for the last word of the parsed line: usable literals and argument suggestions. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.input;
        int start = input.lastIndexOf(' ') + 1;
        CommandNode<S> node = root;
        CommandContext<S> context = new CommandContext<>(parse.source, Map.of());
        if (start > 0) {
            ParseResults<S> head = parse(input.substring(0, start - 1), parse.source);
            if (!head.complete() || head.nodes.isEmpty()) {
                return Suggestions.empty();
            }
            node = head.last();
            context = head.getContext();
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        List<String> texts = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(parse.source)) {
                continue;
            }
            if (child.isLiteral()) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
                    builder.suggest(child.getName());
                }
            } else if (child.getSuggestions() != null) {
                try {
                    texts.addAll(child.getSuggestions().getSuggestions(context, new SuggestionsBuilder(input, start))
                            .join().getList());
                } catch (CommandSyntaxException ignored) {
                    // A provider that cannot suggest here offers nothing.
                }
            }
        }
        texts.addAll(builder.build().getList());
        return CompletableFuture.completedFuture(new Suggestions(texts));
    }

    /** Tries each usable child at the reader; keeps the result that got furthest. */
    private ParseResults<S> parseFrom(CommandNode<S> node, StringReader reader, S source,
                                      List<CommandNode<S>> path, Map<String, Object> args) {
        String input = reader.getString();
        int start = reader.getCursor();
        ParseResults<S> best = null;
        CommandSyntaxException error = null;
        for (CommandNode<S> child : candidates(node, reader)) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> childArgs = new LinkedHashMap<>(args);
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            reader);
                }
                if (!child.isLiteral()) {
                    childArgs.put(child.getName(), value);
                }
            } catch (CommandSyntaxException e) {
                if (error == null || e.getCursor() > error.getCursor()) {
                    error = e;
                }
                continue;
            }
            List<CommandNode<S>> childPath = new ArrayList<>(path);
            childPath.add(child);
            ParseResults<S> result;
            if (reader.getCursor() + 1 < input.length()) {
                reader.skip();
                result = parseFrom(child, reader, source, childPath, childArgs);
            } else {
                // The line ends here, or with one trailing space (left unparsed).
                result = new ParseResults<>(source, input, childPath, childArgs, reader.getCursor(), null);
            }
            if (best == null || !best.complete() && (result.complete() || result.cursor > best.cursor)) {
                best = result;
            }
        }
        return best != null ? best : new ParseResults<>(source, input, path, args, start, error);
    }

    /** The literal child named by the next word if there is one, else the argument children. */
    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        CommandNode<S> literal = node.getChild(space < 0 ? rest : rest.substring(0, space));
        if (literal != null && literal.isLiteral()) {
            return List.of(literal);
        }
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.isLiteral()) {
                arguments.add(child);
            }
        }
        return arguments;
    }
}
