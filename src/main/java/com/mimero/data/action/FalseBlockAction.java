package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.mp.FalseReality;
import com.mimero.mp.FalseRealityRuntime;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/**
 * Flip a door that is not really there.
 *
 * <p>Which door, and where, is left to the false reality runtime.
 */
public record FalseBlockAction() implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "false_block");

    public static final Codec<FalseBlockAction> CODEC = Codec.unit(FalseBlockAction::new);

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        // When the false reality runtime is not available, the action does nothing.
        FalseReality reality = FalseRealityRuntime.get();
        if (reality != null) {
            reality.flipDoor(ctx);
        }
    }
}
