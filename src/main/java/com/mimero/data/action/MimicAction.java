/*
 * Starts a mimic for the context's player through whatever mimic service the runtime returns,
 * using the subject read from the action's data.
 */
package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.mp.MimicRuntime;
import com.mimero.mp.MimicService;
import com.mimero.mp.MimicSubject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** Start a mimic of the given subject, which defaults to {@code ANOTHER}. */
public record MimicAction(MimicSubject subject) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "mimic");

    /**
     * Because subject has a default, an entry with only its type field decodes to a mimic of
     * MimicSubject.ANOTHER.
     */
    public static final Codec<MimicAction> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(MimicSubject.CODEC
                    .optionalFieldOf("subject", MimicSubject.ANOTHER)
                    .forGetter(MimicAction::subject))
            .apply(instance, MimicAction::new));

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        MimicService service = MimicRuntime.get();
        // With no mimic service available, the action is skipped without error.
        if (service != null) {
            service.begin(ctx, subject);
        }
    }
}
