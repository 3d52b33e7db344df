/*
 * Writes the configured message to the server log at info level, prefixed with [event] and the
 * player's profile name.
 */
package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/**
 * Write a line to the server log, tagged with the player's name.
 */
public record LogAction(String message) implements EventAction {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "log");

    /**
     * The message field is required, so decoding fails for an entry without it.
     */
    public static final Codec<LogAction> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(Codec.STRING.fieldOf("message").forGetter(LogAction::message))
            .apply(instance, LogAction::new));

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        // This goes through a plain logger rather than ObserverDebug, so the line is written in
        // production builds as well.
        LOGGER.info("[event] {}: {}", ctx.player().m_36316_().getName(), message);
    }
}
