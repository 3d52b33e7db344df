/*
 * Trigger that becomes ready once the context's real-time millisecond clock has moved at least
 * millis past the value the pending event recorded at enqueue. The codec reads one long "millis"
 * field, and register adds it to EventTriggers under curator:after_real_millis.
 */
package com.mimero.data.trigger;

import com.mimero.engine.EventContext;
import com.mimero.engine.PendingEvent;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/**
 * Fires once the wall clock has advanced at least {@code millis} milliseconds since the event was
 * enqueued.
 */
public record AfterRealMillisTrigger(long millis) implements EventTrigger {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "after_real_millis");

    public static final Codec<AfterRealMillisTrigger> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.fieldOf("millis").forGetter(AfterRealMillisTrigger::millis)
    ).apply(instance, AfterRealMillisTrigger::new));

    static void register() {
        EventTriggers.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public boolean ready(EventContext ctx, PendingEvent pending) {
        // Measures elapsed wall time. Enqueued at 5000 ms with millis 30000, it first turns ready
        // when realMillis reaches 35000; game ticks play no part.
        return ctx.realMillis() - pending.enqueuedRealMillis() >= millis;
    }
}
