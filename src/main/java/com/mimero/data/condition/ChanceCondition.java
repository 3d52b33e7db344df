/*
 * Decides a condition by a random draw: the codec reads one required "chance" number, register()
 * files that codec in EventConditions under TYPE, and test compares a value drawn from the
 * context's random source with it.
 */
package com.mimero.data.condition;

import com.mimero.engine.EventContext;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** Passes with a fixed probability. */
public record ChanceCondition(double chance) implements EventCondition {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "chance");

    public static final Codec<ChanceCondition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.DOUBLE.fieldOf("chance").forGetter(ChanceCondition::chance)
    ).apply(instance, ChanceCondition::new));

    /** Called from {@link EventConditions#bootstrap()}. */
    static void register() {
        EventConditions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public boolean test(EventContext ctx) {
        // The comparison is a strict less-than against chance, and each call to test takes a fresh
        // draw, so repeated checks can disagree.
        return ctx.random().m_188500_() < chance;
    }
}
