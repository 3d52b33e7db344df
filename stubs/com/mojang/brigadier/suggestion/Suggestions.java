// Stand-in for brigadier's Suggestions (the library is not available here).
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

/** Completions for the word being typed, sorted, without duplicates. */
public final class Suggestions {

    private final List<String> list;

    public Suggestions(Iterable<String> texts) {
        TreeSet<String> sorted = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        texts.forEach(sorted::add);
        this.list = List.copyOf(sorted);
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    public List<String> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public String toString() {
        return "Suggestions" + list;
    }
}
