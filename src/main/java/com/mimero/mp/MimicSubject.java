package com.mimero.mp;

import com.mojang.serialization.Codec;

import java.util.Locale;

/**
 * Who a mimic is a copy of: another online player, the viewer, or a name that
 * belongs to nobody online. Unknown names read as {@link #ANOTHER}.
 */
public enum MimicSubject {
    ANOTHER,
    SELF,
    STRANGER;

    public static final Codec<MimicSubject> CODEC = Codec.STRING.xmap(
            MimicSubject::byName, MimicSubject::serializedName);

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static MimicSubject byName(String name) {
        try {
            // Case is ignored, so "Self" and "SELF" both read as SELF. Null and unknown names fall
            // to ANOTHER.
            return MimicSubject.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException ignored) {
            return ANOTHER;
        }
    }
}
