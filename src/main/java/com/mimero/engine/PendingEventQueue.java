package com.mimero.engine;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/** Per-player list of scheduled follow-ups. */
public final class PendingEventQueue {

    private static final Codec<List<PendingEvent>> LIST_CODEC = PendingEvent.CODEC.listOf();

    private final List<PendingEvent> pending = new ArrayList<>();

    public void add(PendingEvent event) {
        pending.add(Objects.requireNonNull(event, "event"));
    }

    public boolean isEmpty() {
        return pending.isEmpty();
    }

    /**
     * Offers every pending entry to {@code consume}; entries it returns {@code true} for are removed.
     * The consumer decides whether to evaluate, expire, or keep each one.
     */
    public void process(Predicate<PendingEvent> consume) {
        // Iterates a copy, so entries can be removed mid-pass. Entries added during the pass wait
        // for the next one.
        for (PendingEvent event : new ArrayList<>(pending)) {
            if (consume.test(event)) {
                // Removes by equality, so with two equal entries each removal drops only one.
                pending.remove(event);
            }
        }
    }

    public Tag save() {
        // If encoding fails, an empty list is saved in place of the entries.
        return LIST_CODEC.encodeStart(NbtOps.f_128958_, List.copyOf(pending))
                .result()
                .orElseGet(ListTag::new);
    }

    public void load(Tag tag) {
        pending.clear();
        // Clears first, so if parsing fails the queue stays empty.
        LIST_CODEC.parse(NbtOps.f_128958_, tag).result().ifPresent(pending::addAll);
    }
}
