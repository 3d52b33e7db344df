package com.mimero.data.action;

import com.mimero.disturbance.DisturbanceRuntime;
import com.mimero.disturbance.FalseDark;
import com.mimero.engine.EventContext;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/**
 * Puts out a light. Routes through {@link DisturbanceRuntime} to the
 * {@link FalseDark}; does nothing if none is available.
 */
public record PutOutLightAction() implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "put_out_light");
    /**
     * Unit codec: no fields, so any data decodes to the same empty action.
     */
    public static final Codec<PutOutLightAction> CODEC = Codec.unit(PutOutLightAction::new);

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        FalseDark dark = DisturbanceRuntime.dark();
        // When DisturbanceRuntime has no FalseDark, no light is put out and nothing is noted on
        // the context.
        if (dark != null) dark.putOut(ctx);
    }
}
