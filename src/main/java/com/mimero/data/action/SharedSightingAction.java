/*
 * Links a curator:shared_sighting data entry to the shared sighting. The action has no fields, so
 * Codec.unit decodes every entry of this type to the same empty record, and run only forwards the
 * context.
 */
package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.mp.SharedSighting;
import com.mimero.sighting.SightingRuntime;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/**
 * Shows a shared sighting. Routes through {@link SightingRuntime}; does
 * nothing if no {@link SharedSighting} is available.
 */
public record SharedSightingAction() implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "shared_sighting");
    public static final Codec<SharedSightingAction> CODEC = Codec.unit(SharedSightingAction::new);

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        SharedSighting shared = SightingRuntime.shared();
        // A null from SightingRuntime.shared() makes the run a silent no-op.
        if (shared != null) shared.show(ctx);
    }
}
