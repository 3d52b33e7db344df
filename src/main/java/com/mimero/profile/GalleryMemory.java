package com.mimero.profile;

import java.util.Locale;

/**
 * The firsts the Observer keeps in a player's profile.
 */
public enum GalleryMemory {
    FIRST_BED,
    FIRST_CHEST,
    FIRST_LOG,
    FIRST_BUILDING_BLOCK,
    FIRST_ORE,
    FIRST_MEAL;

    /** Stable lowercase token. */
    public String serializedName() {
        // Tokens follow the constant names, so renaming a constant orphans saved tokens.
        return name().toLowerCase(Locale.ROOT);
    }

    /** Parses the serialized token, or {@code null} if unrecognised. */
    public static GalleryMemory byName(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException ignored) {
            return null;
        }
    }
}
