package com.mimero.structure;

import com.mojang.serialization.Codec;

import java.util.Locale;

/**
 * How a structure's site is chosen relative to the target player: at the player's own column, at the configured near
 * distance, or at a random distance within the configured far band.
 */
public enum StructurePlacement {
    AT_PLAYER,
    NEAR_PLAYER,
    FAR_FROM_PLAYER;

    /**
     * Written in lower case. Decoding accepts any case and never fails, because unknown strings
     * map to FAR_FROM_PLAYER.
     */
    public static final Codec<StructurePlacement> CODEC =
            Codec.STRING.xmap(StructurePlacement::byName, StructurePlacement::serializedName);

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Unknown or missing values fall back to {@link #FAR_FROM_PLAYER}. */
    public static StructurePlacement byName(String name) {
        try {
            // Locale.ROOT keeps the case mapping independent of the server's default locale.
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException ignored) {
            return FAR_FROM_PLAYER;
        }
    }
}
