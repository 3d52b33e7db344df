package com.mimero.sound;

import com.mojang.serialization.Codec;

import java.util.Locale;

/**
 * Where a sound comes from, relative to the player.
 */
public enum SoundPlacement {

    /** At a distance, preferably outside the player's view. */
    DISTANT,

    /** At the player's own position. */
    AROUND;

    /**
     * Decoding never fails: any unknown string decodes to DISTANT, and re-encoding gives
     * "distant".
     */
    public static final Codec<SoundPlacement> CODEC =
            Codec.STRING.xmap(SoundPlacement::byName, SoundPlacement::serializedName);

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static SoundPlacement byName(String name) {
        try {
            // Upper-casing with Locale.ROOT keeps lookups independent of the default locale.
            // "Around" and "AROUND" both match.
            return SoundPlacement.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException ignored) {
            // Unknown or missing names fall back to DISTANT.
            return DISTANT;
        }
    }
}
