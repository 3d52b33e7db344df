// Stand-in for Minecraft's SharedSuggestionProvider (the game is not available here).
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class SharedSuggestionProvider {

    private SharedSuggestionProvider() {}

    /** The ids whose full form, or path, starts with what is typed. */
    public static CompletableFuture<Suggestions> m_82926_(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (ResourceLocation id : ids) {
            if (id.toString().startsWith(typed) || id.m_135815_().startsWith(typed)) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }

    /** The words that start with what is typed. */
    public static CompletableFuture<Suggestions> m_82981_(Stream<String> words, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        words.filter(w -> w.toLowerCase(Locale.ROOT).startsWith(typed)).forEach(builder::suggest);
        return builder.buildFuture();
    }
}
