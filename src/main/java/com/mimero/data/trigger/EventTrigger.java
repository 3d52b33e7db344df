package com.mimero.data.trigger;

import com.mimero.engine.EventContext;
import com.mimero.engine.PendingEvent;

import net.minecraft.resources.ResourceLocation;

/**
 * Decides whether a queued {@link PendingEvent} is ready to be emitted.
 */
public interface EventTrigger {

    /** The registered id of this trigger's type, e.g. {@code curator:after_real_millis}. */
    ResourceLocation type();

    /**
     * @return {@code true} once the event is eligible to emit.
     */
    boolean ready(EventContext ctx, PendingEvent pending);
}
