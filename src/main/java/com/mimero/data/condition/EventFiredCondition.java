/*
 * Makes an event depend on another event having fired. The codec reads a required "event" id, and
 * register() files the codec in EventConditions under TYPE. test asks the profile's event memory
 * whether that id has fired.
 */
package com.mimero.data.condition;

import com.mimero.engine.EventContext;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** True once the named event has fired. */
public record EventFiredCondition(ResourceLocation event) implements EventCondition {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "event_fired");

    public static final Codec<EventFiredCondition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.f_135803_.fieldOf("event").forGetter(EventFiredCondition::event)
    ).apply(instance, EventFiredCondition::new));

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
        // The id goes straight to hasFired; nothing here checks that it names an event in the
        // loaded catalog.
        return ctx.profile().eventMemory().hasFired(event);
    }
}
