/*
 * Asks the disturbance service, when one is available, to disturb the world. The action passes on
 * an optional kind and a habitual flag decoded from its fields.
 */
package com.mimero.data.action;

import com.mimero.disturbance.DisturbanceKind;
import com.mimero.disturbance.DisturbanceRuntime;
import com.mimero.disturbance.DisturbanceService;
import com.mimero.engine.EventContext;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Disturb something in the world.
 *
 * <p>Without a {@code kind} the disturbance service picks one; {@code habitual} defaults to
 * false.
 */
public record DisturbWorldAction(Optional<DisturbanceKind> kind, boolean habitual) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "disturb_world");

    /**
     * When absent, kind stays an empty Optional and habitual reads as false.
     */
    public static final Codec<DisturbWorldAction> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(DisturbanceKind.CODEC.optionalFieldOf("kind").forGetter(DisturbWorldAction::kind),
                    Codec.BOOL.optionalFieldOf("habitual", false).forGetter(DisturbWorldAction::habitual))
            .apply(instance, DisturbWorldAction::new));

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        // The runtime may return null, in which case the action is a no-op.
        DisturbanceService service = DisturbanceRuntime.get();
        if (service != null) {
            // An absent kind is handed on as null, and habitual is passed through unchanged.
            service.disturb(kind.orElse(null), habitual, ctx);
        }
    }
}
