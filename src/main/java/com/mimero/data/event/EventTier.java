package com.mimero.data.event;

import com.mojang.serialization.Codec;

import java.util.Locale;

/** How rare an event is. */
public enum EventTier {
    COMMON,
    UNCOMMON,
    RARE,
    LEGENDARY;

    public static final Codec<EventTier> CODEC =
            Codec.STRING.xmap(EventTier::byName, EventTier::serializedName);

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Unknown or missing tiers fall back to {@code COMMON}. */
    public static EventTier byName(String name) {
        // Upper-casing makes decoding case-insensitive, so the lower-case form written by
        // serializedName reads back.
        try {
            return EventTier.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException ignored) {
            return COMMON;
        }
    }
}
