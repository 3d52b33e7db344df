package com.mimero.data.trigger;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * The trigger registry.
 *
 * <p>{@link #CODEC} is polymorphic on the {@code type} field, so an event declares its trigger as
 * an object carrying a {@code type} discriminator and the fields specific to that trigger. All
 * built-ins are registered via {@link #bootstrap()}.
 */
public final class EventTriggers {

    /** Polymorphic codec dispatching on a {@code type} field. */
    public static final Codec<EventTrigger> CODEC =
            ResourceLocation.f_135803_.dispatch("type", EventTrigger::type, EventTriggers::codecFor);

    /**
     * Looked up on every decode and encode, so a type registered after class initialisation is
     * still found. Concurrent map because registration and lookup may run on different threads.
     */
    private static final Map<ResourceLocation, Codec<? extends EventTrigger>> REGISTRY =
            new ConcurrentHashMap<>();

    private EventTriggers() {
    }

    /**
     * Registers a new trigger type. First registration for a given {@code id} wins.
     */
    public static void register(ResourceLocation id, Codec<? extends EventTrigger> codec) {
        // A later registration of an existing id is silently ignored. To override a built-in,
        // register it before bootstrap runs.
        REGISTRY.putIfAbsent(id, codec);
    }

    /** Installs all built-in trigger types. Idempotent and safe to call repeatedly. */
    public static void bootstrap() {
        // Repeat calls change nothing, because each register uses putIfAbsent.
        AfterGameTicksTrigger.register();
        AfterRealMillisTrigger.register();
        WhenConditionTrigger.register();
    }

    private static Codec<? extends EventTrigger> codecFor(ResourceLocation id) {
        Codec<? extends EventTrigger> codec = REGISTRY.get(id);
        if (codec == null) {
            // An unregistered discriminator throws here instead of yielding a default trigger, so
            // bootstrap must run before any event data is decoded.
            throw new IllegalArgumentException("Unknown event trigger type: " + id);
        }
        return codec;
    }
}
