package com.mimero.chat;

import com.mojang.serialization.Codec;

import java.util.Locale;

/** Who a message is delivered to. */
public enum ChatTarget {
    SELF,
    GROUP,
    EVERYONE;

    public static final Codec<ChatTarget> CODEC = Codec.STRING.xmap(
            ChatTarget::byName,
            ChatTarget::serializedName
    );

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Unknown or absent values default to {@link #SELF}. */
    public static ChatTarget byName(String name) {
        try {
            // Matching ignores case, while encoding always writes lower case.
            return ChatTarget.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException ignored) {
            // A null name and an unknown one both decode as SELF instead of failing.
            return SELF;
        }
    }
}
