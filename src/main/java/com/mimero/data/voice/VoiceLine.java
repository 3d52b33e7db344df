package com.mimero.data.voice;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * One Observer utterance: a piece of player-facing text (literal or translate key) plus optional
 * sound, emotional mood, and selection weight within its pool.
 */
public record VoiceLine(
        ResourceLocation id,
        Optional<String> text,
        Optional<String> translate,
        Optional<ResourceLocation> sound,
        VoiceMood mood,
        int priority,
        long cooldownTicks,
        int weight
) {

    /**
     * Only id is required. Omitted fields default to mood CURIOUS, priority 0, cooldown 0 and
     * weight 1. An unrecognised mood string decodes as CURIOUS instead of failing.
     */
    public static final Codec<VoiceLine> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.f_135803_.fieldOf("id").forGetter(VoiceLine::id),
            Codec.STRING.optionalFieldOf("text").forGetter(VoiceLine::text),
            Codec.STRING.optionalFieldOf("translate").forGetter(VoiceLine::translate),
            ResourceLocation.f_135803_.optionalFieldOf("sound").forGetter(VoiceLine::sound),
            VoiceMood.CODEC.optionalFieldOf("mood", VoiceMood.CURIOUS).forGetter(VoiceLine::mood),
            Codec.INT.optionalFieldOf("priority", 0).forGetter(VoiceLine::priority),
            Codec.LONG.optionalFieldOf("cooldown_ticks", 0L).forGetter(VoiceLine::cooldownTicks),
            Codec.INT.optionalFieldOf("weight", 1).forGetter(VoiceLine::weight)
    ).apply(instance, VoiceLine::new));

    /** Player-facing subtitle: translation when present, else literal text, styled as Observer voice. */
    public Component subtitle() {
        // A translate key takes precedence when both it and text are present. With neither, the
        // subtitle is an empty literal, not an error.
        Component base = translate.<Component>map(Component::m_237115_)
                .orElseGet(() -> Component.m_237113_(text.orElse("")));
        return base.m_6881_().m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
    }
}
