/*
 * Moods a voice line can carry. The codec writes the lowercase name and reads names leniently, so
 * an unknown mood never fails decoding.
 */
package com.mimero.data.voice;

import com.mojang.serialization.Codec;

import java.util.Locale;

/**
 * The Observer's emotional register for a line.
 */
public enum VoiceMood {
    CURIOUS,
    WARNING,
    NEARBY,
    ANGRY,
    DREAM;

    public static final Codec<VoiceMood> CODEC = Codec.STRING.xmap(VoiceMood::byName, VoiceMood::serializedName);

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static VoiceMood byName(String name) {
        try {
            // Case-insensitive: "Warning" and "WARNING" both give WARNING. An unknown name or null
            // falls back to CURIOUS instead of rejecting the line.
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException ignored) {
            return CURIOUS;
        }
    }
}
