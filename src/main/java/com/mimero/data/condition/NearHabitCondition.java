/*
 * Asks the profile's habit records whether a site of the given kind, used at least minUses times,
 * lies within radius. The codec reads kind, a required radius, and an optional min_uses that
 * defaults to 1. register() files the codec under TYPE, and test forwards the configured values to
 * hasHabitNear together with two values read from the player and its level.
 */
package com.mimero.data.condition;

import com.mimero.engine.EventContext;
import com.mimero.profile.HabitKind;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/**
 * Requires a habit site of {@code kind}, used at least {@code minUses} times,
 * within {@code radius} of the player.
 */
public record NearHabitCondition(HabitKind kind, int radius, int minUses) implements EventCondition {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "near_habit");

    public static final Codec<NearHabitCondition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.xmap(NearHabitCondition::kindByName, NearHabitCondition::nameOf).fieldOf("kind").forGetter(NearHabitCondition::kind),
            Codec.INT.fieldOf("radius").forGetter(NearHabitCondition::radius),
            Codec.INT.optionalFieldOf("min_uses", 1).forGetter(NearHabitCondition::minUses)
    ).apply(instance, NearHabitCondition::new));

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
        return ctx.profile().habits().hasHabitNear(
                kind,
                ctx.player().m_9236_().m_46472_().m_135782_(),
                ctx.player().m_20183_(),
                radius,
                minUses);
    }

    private static HabitKind kindByName(String name) {
        // Upper-casing with Locale.ROOT keeps decoding independent of the default locale; a name
        // matching no constant makes valueOf throw.
        return HabitKind.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static String nameOf(HabitKind kind) {
        return kind.name().toLowerCase(Locale.ROOT);
    }
}
