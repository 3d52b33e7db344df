/*
 * Trigger that becomes ready once game time has moved at least ticks past the game time the
 * pending event recorded when it was enqueued. Its codec reads one long "ticks" field, and
 * register adds it to EventTriggers under curator:after_game_ticks.
 */
package com.mimero.data.trigger;

import com.mimero.engine.EventContext;
import com.mimero.engine.PendingEvent;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/**
 * Fires once the world has advanced at least {@code ticks} game ticks since the event was enqueued.
 */
public record AfterGameTicksTrigger(long ticks) implements EventTrigger {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "after_game_ticks");

    public static final Codec<AfterGameTicksTrigger> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.fieldOf("ticks").forGetter(AfterGameTicksTrigger::ticks)
    ).apply(instance, AfterGameTicksTrigger::new));

    static void register() {
        EventTriggers.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public boolean ready(EventContext ctx, PendingEvent pending) {
        // Compares elapsed time, not absolute time. Enqueued at 1000 with ticks 200, it turns
        // ready from game time 1200 onward; ticks of 0 is ready as soon as the clock reads the
        // enqueue time or later.
        return ctx.gameTime() - pending.enqueuedGameTime() >= ticks;
    }
}
