package com.mimero.data.condition;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * The registry of {@link EventCondition} types. Event JSON is a discriminated union:
 * { "type": "curator:stage_at_least", "stage": "NORMALITY" }
 */
public final class EventConditions {

    /** Dispatches on the {@code "type"} field to the matching condition codec. */
    public static final Codec<EventCondition> CODEC =
            ResourceLocation.f_135803_.dispatch("type", EventCondition::type, EventConditions::codecFor);

    /**
     * Declared after CODEC, which is fine: codecFor reads the map only while decoding, after class
     * initialization has finished.
     */
    private static final Map<ResourceLocation, Codec<? extends EventCondition>> REGISTRY =
            new ConcurrentHashMap<>();

    private EventConditions() {
    }

    /** Registers a condition type; later registrations of the same id are ignored. */
    public static void register(ResourceLocation id, Codec<? extends EventCondition> codec) {
        // The first codec registered for an id wins. A type registered before bootstrap keeps its
        // codec, and the built-in of the same id is dropped.
        REGISTRY.putIfAbsent(id, codec);
    }

    /** Registers the built-in condition types. */
    public static void bootstrap() {
        // Must run before any event JSON is decoded, or codecFor will not find these ids.
        StageAtLeastCondition.register();
        MemoriesAtLeastCondition.register();
        EventFiredCondition.register();
        MetricAtLeastCondition.register();
        ChanceCondition.register();
        FlagSetCondition.register();
        NearHabitCondition.register();
        MoonVisibleCondition.register();
    }

    private static Codec<? extends EventCondition> codecFor(ResourceLocation type) {
        Codec<? extends EventCondition> codec = REGISTRY.get(type);
        if (codec == null) {
            // An unregistered id throws rather than returning null.
            throw new IllegalArgumentException("Unknown event condition type: " + type);
        }
        return codec;
    }
}
