/*
 * Decodes a field-less action whose run passes the context to the black night service when one is
 * available.
 */
package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.night.BlackNightRuntime;
import com.mimero.night.BlackNightService;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/**
 * Begin a black night for the player, if the black night service is running.
 */
public record BlackNightAction() implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "black_night");

    /**
     * Codec.unit takes nothing from the input, so a data entry only needs its type field.
     */
    public static final Codec<BlackNightAction> CODEC = Codec.unit(BlackNightAction::new);

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        BlackNightService night = BlackNightRuntime.get();
        // If the runtime returns null, the action is skipped silently.
        if (night != null) {
            night.begin(ctx);
        }
    }
}
