// Stand-in for brigadier's SuggestionProvider (the library is not available here).
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.concurrent.CompletableFuture;

/** Offers completions for an argument. */
@FunctionalInterface
public interface SuggestionProvider<S> {

    CompletableFuture<Suggestions> getSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException;
}
