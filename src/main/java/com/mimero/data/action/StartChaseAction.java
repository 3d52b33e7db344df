/*
 * Maps a curator:start_chase data entry, which has no fields, to a call that begins the hunt
 * through the current service from HuntRuntime.get(). The event context is its only input.
 */
package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.hunt.HuntRuntime;
import com.mimero.hunt.HuntService;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/**
 * Starts the chase. Routes through {@link HuntRuntime}; does nothing if no
 * {@link HuntService} is available.
 */
public record StartChaseAction() implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "start_chase");
    public static final Codec<StartChaseAction> CODEC = Codec.unit(StartChaseAction::new);

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        HuntService service = HuntRuntime.get();
        // A null service leaves the run silent, with no note on the context.
        if (service != null) service.begin(ctx);
    }
}
