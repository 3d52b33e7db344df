/*
 * Decodes and runs the approach action. The codec reads an optional placement, and register() adds
 * it to the EventActions registry under its type. run hands the placement and the context to
 * whatever sighting service the runtime currently returns.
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
 * Have the watcher draw near.
 *
 * <p>The placement defaults to in view; how the approach plays out is left to the sighting
 * runtime.
 */
public record ApproachAction(SightingPlacement placement) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "approach");

    /**
     * Because a missing placement field decodes as SightingPlacement.IN_VIEW, an entry with only
     * its type field still yields a usable action.
     */
    public static final Codec<ApproachAction> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(SightingPlacement.CODEC
                    .optionalFieldOf("placement", SightingPlacement.IN_VIEW)
                    .forGetter(ApproachAction::placement))
            .apply(instance, ApproachAction::new));

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        SightingService service = SightingRuntime.get();
        // With no sighting service available, the action does nothing rather than failing.
        if (service != null) {
            service.approach(placement, ctx);
        }
    }
}
