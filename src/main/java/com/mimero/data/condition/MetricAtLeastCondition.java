/*
 * Compares one profile metric with a threshold. The codec reads the metric by its enum constant
 * name plus a required numeric "value", and register() files the codec under TYPE. test reads the
 * metric from the profile.
 */
package com.mimero.data.condition;

import com.mimero.engine.EventContext;
import com.mimero.profile.ProfileMetric;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** Requires a {@link ProfileMetric} to have reached {@code value}. */
public record MetricAtLeastCondition(ProfileMetric metric, double value) implements EventCondition {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "metric_at_least");

    public static final Codec<MetricAtLeastCondition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.xmap(ProfileMetric::valueOf, Enum::name).fieldOf("metric").forGetter(MetricAtLeastCondition::metric),
            Codec.DOUBLE.fieldOf("value").forGetter(MetricAtLeastCondition::value)
    ).apply(instance, MetricAtLeastCondition::new));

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
        // The comparison is inclusive, so a reading of exactly 2.5 against a value of 2.5 passes.
        return ctx.profile().metric(metric) >= value;
    }
}
