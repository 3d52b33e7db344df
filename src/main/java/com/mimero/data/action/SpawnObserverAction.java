/*
 * Decodes a curator:spawn_observer entry into a placement and an unshared flag. When run, it
 * forwards both, with the event context, to the service from SightingRuntime.get().
 */
package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.sighting.SightingPlacement;
import com.mimero.sighting.SightingRuntime;
import com.mimero.sighting.SightingService;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/**
 * Spawns the observer at a {@link SightingPlacement} chosen in data. Routes
 * through {@link SightingRuntime}; does nothing if no service is available.
 */
public record SpawnObserverAction(SightingPlacement placement, boolean unshared) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "spawn_observer");

    /**
     * Both fields are optional, so an empty entry spawns with placement AROUND and unshared false.
     * This reads its service through get(), while SharedSightingAction uses shared().
     */
    public static final Codec<SpawnObserverAction> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            SightingPlacement.CODEC.optionalFieldOf("placement", SightingPlacement.AROUND)
                    .forGetter(SpawnObserverAction::placement),
            Codec.BOOL.optionalFieldOf("unshared", false).forGetter(SpawnObserverAction::unshared))
            .apply(instance, SpawnObserverAction::new));

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        SightingService service = SightingRuntime.get();
        // The service decides what unshared changes; this action only passes the flag through.
        if (service != null) service.spawn(placement, unshared, ctx);
    }
}
