// Stand-in for brigadier's CommandNode (the library is not available here).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** One word of a command tree: a literal, an argument (type != null), or the root (empty name). */
public class CommandNode<S> {

    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final SuggestionProvider<S> suggestions;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement,
                       SuggestionProvider<S> suggestions, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.suggestions = suggestions;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public boolean isLiteral() {
        return type == null;
    }

    public Command<S> getCommand() {
        return command;
    }

    public SuggestionProvider<S> getSuggestions() {
        return suggestions;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String childName) {
        return children.get(childName);
    }

    /** False when the source may not see or use this node. */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /** Adds a child; one of the same name is merged into (its command replaced, children added). */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        node.getChildren().forEach(existing::addChild);
    }

    /** Reads this node's word: the literal itself, or an argument value. */
    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) {
            return type.parse(reader);
        }
        int start = reader.getCursor();
        int end = reader.getString().indexOf(' ', start);
        end = end < 0 ? reader.getString().length() : end;
        if (!reader.getString().substring(start, end).equals(name)) {
            throw new CommandSyntaxException("Expected literal " + name, reader);
        }
        reader.setCursor(end);
        return name;
    }
}
