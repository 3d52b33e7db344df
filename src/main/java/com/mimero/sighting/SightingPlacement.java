package com.mimero.sighting;

import com.mojang.serialization.Codec;

import java.util.Locale;

/**
 * Where a sighting tries to place the observer relative to the player.
 */
public enum SightingPlacement {
    AROUND,

    IN_VIEW,

    BEHIND;

    /** Serialized as the lowercase name; unknown names fall back to {@link #AROUND}. */
    public static final Codec<SightingPlacement> CODEC = Codec.STRING
            .xmap(SightingPlacement::byName, SightingPlacement::serializedName);

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Matching ignores case. Null or unknown input yields AROUND, so decoding never fails, and an
     * unknown name re-encodes as around.
     */
    public static SightingPlacement byName(String value) {
        try {
            return SightingPlacement.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException e) {
            return AROUND;
        }
    }
}
