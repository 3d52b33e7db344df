package com.mimero.data.action;

import com.mimero.disturbance.DisturbanceRuntime;
import com.mimero.disturbance.PetDisturbance;
import com.mimero.engine.EventContext;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/**
 * Moves a pet somewhere new. Routes through {@link DisturbanceRuntime} to the
 * {@link PetDisturbance}; does nothing if none is available.
 */
public record MovePetAction() implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "move_pet");
    /**
     * Unit codec: no fields, so decoding yields an empty record whatever the data holds.
     */
    public static final Codec<MovePetAction> CODEC = Codec.unit(MovePetAction::new);

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        PetDisturbance pets = DisturbanceRuntime.pets();
        // Without a PetDisturbance the move is skipped silently; nothing is noted on the context.
        if (pets != null) pets.move(ctx);
    }
}
