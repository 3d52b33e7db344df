package com.mimero.engine;

import com.mimero.data.condition.EventCondition;
import com.mimero.data.condition.EventConditions;
import com.mimero.data.trigger.EventTrigger;
import com.mimero.data.trigger.EventTriggers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Something the observer has decided to do later. Evaluated periodically against the owning
 * player; dropped once its trigger is ready or its {@code expire} condition no longer holds.
 */
public record PendingEvent(
        ResourceLocation eventId,
        EventTrigger trigger,
        long enqueuedGameTime,
        long enqueuedRealMillis,
        Optional<EventCondition> expire
) {

    /**
     * These field names are the saved form, so renaming one makes existing saved entries fail to
     * parse. An absent expire means there is no expiry condition, and the entry waits for its
     * trigger.
     */
    public static final Codec<PendingEvent> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.f_135803_.fieldOf("event").forGetter(PendingEvent::eventId),
            EventTriggers.CODEC.fieldOf("trigger").forGetter(PendingEvent::trigger),
            Codec.LONG.fieldOf("enqueued_game_time").forGetter(PendingEvent::enqueuedGameTime),
            Codec.LONG.fieldOf("enqueued_real_millis").forGetter(PendingEvent::enqueuedRealMillis),
            EventConditions.CODEC.optionalFieldOf("expire").forGetter(PendingEvent::expire)
    ).apply(instance, PendingEvent::new));
}
