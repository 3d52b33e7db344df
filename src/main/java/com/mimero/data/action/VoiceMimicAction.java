/*
 * Links a curator:voice_mimic data entry to the voice mimic service. Codec.unit decodes the empty
 * record, register files it under TYPE, and run passes the event context to the service from
 * VoiceMimicRuntime.get().
 */
package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.mp.VoiceMimicRuntime;
import com.mimero.mp.VoiceMimicService;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/**
 * Runs the voice mimic. Routes through {@link VoiceMimicRuntime}; does nothing
 * if no {@link VoiceMimicService} is available.
 */
public record VoiceMimicAction() implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "voice_mimic");
    public static final Codec<VoiceMimicAction> CODEC = Codec.unit(VoiceMimicAction::new);

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        VoiceMimicService service = VoiceMimicRuntime.get();
        // When the runtime returns null, the run does nothing and reports nothing.
        if (service != null) service.mimic(ctx);
    }
}
