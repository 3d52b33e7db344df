package com.mimero.data.message;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.chat.Component;

/**
 * One line in a {@link MessagePool}: chat {@code text} or a {@code translate} key, carrying a
 * weight. A translate key wins over text.
 */
public record ChatLine(Optional<String> text, Optional<String> translate, int weight) {
    /**
     * weight defaults to 1 when omitted. Both text fields are optional, so a line with neither
     * still decodes and renders from an empty string.
     */
    public static final Codec<ChatLine> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.optionalFieldOf("text").forGetter(ChatLine::text),
            Codec.STRING.optionalFieldOf("translate").forGetter(ChatLine::translate),
            Codec.INT.optionalFieldOf("weight", 1).forGetter(ChatLine::weight)
    ).apply(instance, ChatLine::new));

    /**
     * translate is checked first, so when both fields are set the text field is ignored.
     */
    public Component toComponent() {
        return translate.map(Component::m_237115_)
                .orElseGet(() -> Component.m_237113_(text.orElse("")));
    }
}
