package com.mimero.data.action;

import com.mimero.disturbance.DisturbanceRuntime;
import com.mimero.disturbance.VillagerDistortion;
import com.mimero.engine.EventContext;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/**
 * One of the villagers starts saying something it should not.
 *
 * <p>No choice to make: {@link DisturbanceRuntime#villagers()} owns which line and when.
 */
public record DistortVillagerAction() implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "distort_villager");

    public static final Codec<DistortVillagerAction> CODEC = Codec.unit(DistortVillagerAction::new);

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        // villagers() may return null, and then the action does nothing.
        VillagerDistortion villagers = DisturbanceRuntime.villagers();
        if (villagers != null) {
            villagers.speak(ctx);
        }
    }
}
