package com.mimero.data.action;

import com.mimero.data.condition.EventCondition;
import com.mimero.data.condition.EventConditions;
import com.mimero.data.trigger.EventTrigger;
import com.mimero.data.trigger.EventTriggers;
import com.mimero.engine.EventContext;
import com.mimero.engine.PendingEvent;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Schedule a follow-up event, coupled to a new trigger, as a {@link PendingEvent}
 * on the player's profile, with an optional expiry condition. The pending event
 * records the game time and real time at which it was scheduled.
 */
public record ScheduleEventAction(ResourceLocation event, EventTrigger trigger,
                                  Optional<EventCondition> expire) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "schedule_event");

    /**
     * "event" and "trigger" are required; "expire" is optional and decodes as empty, in which case
     * no expiry condition is stored.
     */
    public static final Codec<ScheduleEventAction> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.f_135803_.fieldOf("event").forGetter(ScheduleEventAction::event),
            EventTriggers.CODEC.fieldOf("trigger").forGetter(ScheduleEventAction::trigger),
            EventConditions.CODEC.optionalFieldOf("expire").forGetter(ScheduleEventAction::expire)
    ).apply(i, ScheduleEventAction::new));

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        // Stores the scheduling moment as both game time and real millis. Nothing checks for an
        // existing entry, so each run appends another pending event.
        ctx.profile().pendingEvents()
                .add(new PendingEvent(event, trigger, ctx.gameTime(), ctx.realMillis(), expire));
    }
}
