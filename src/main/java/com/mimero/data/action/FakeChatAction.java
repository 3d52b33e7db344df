package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.mp.FakePresence;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Let her read a chat line from somebody who is not there.
 *
 * <p>Without a {@code from} the sender is left to {@link FakePresence}.
 */
public record FakeChatAction(String text, Optional<String> from) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "fake_chat");

    /**
     * text is required. from is optional and stays empty when absent.
     */
    public static final Codec<FakeChatAction> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(Codec.STRING.fieldOf("text").forGetter(FakeChatAction::text),
                    Codec.STRING.optionalFieldOf("from").forGetter(FakeChatAction::from))
            .apply(instance, FakeChatAction::new));

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        // An absent sender is passed as null, leaving the name to FakePresence. The event's random
        // source is passed through, so choices follow the event's randomness.
        FakePresence.chat(ctx.player(), from.orElse(null), text, ctx.random());
    }
}
