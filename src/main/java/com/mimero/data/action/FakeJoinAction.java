package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.mp.FakePresence;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Put a name in her player list and let her see it arrive.
 *
 * <p>Without a {@code name} the name is left to {@link FakePresence}.
 */
public record FakeJoinAction(Optional<String> name) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "fake_join");

    /**
     * An empty Optional, not an empty string, is what marks the name as absent.
     */
    public static final Codec<FakeJoinAction> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(Codec.STRING.optionalFieldOf("name").forGetter(FakeJoinAction::name))
            .apply(instance, FakeJoinAction::new));

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        // An absent name is passed as null, and FakePresence chooses one using the event's random
        // source.
        FakePresence.join(ctx.player(), name.orElse(null), ctx.random());
    }
}
