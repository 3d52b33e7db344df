/*
 * Trigger whose readiness depends only on a nested EventCondition, decoded from a "condition"
 * object by EventConditions.CODEC. register adds it to EventTriggers as curator:when_condition, so
 * that codec must be usable by the time this class's CODEC is built.
 */
package com.mimero.data.trigger;

import com.mimero.data.condition.EventCondition;
import com.mimero.data.condition.EventConditions;
import com.mimero.engine.EventContext;
import com.mimero.engine.PendingEvent;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/**
 * Fires as soon as its {@link EventCondition} holds.
 */
public record WhenConditionTrigger(EventCondition condition) implements EventTrigger {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "when_condition");

    public static final Codec<WhenConditionTrigger> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            EventConditions.CODEC.fieldOf("condition").forGetter(WhenConditionTrigger::condition)
    ).apply(instance, WhenConditionTrigger::new));

    static void register() {
        EventTriggers.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public boolean ready(EventContext ctx, PendingEvent pending) {
        // The pending event is ignored, so enqueue time does not matter. The trigger is ready on
        // any check where the condition currently holds, and it is not ready on checks where it
        // does not.
        return condition.test(ctx);
    }
}
