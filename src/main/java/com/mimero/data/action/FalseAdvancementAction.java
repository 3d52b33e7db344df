/*
 * Sends the player a packet describing an advancement-style toast, built from a title, a
 * description and a challenge flag, then logs it in development builds. run itself records nothing
 * on the server.
 */
package com.mimero.data.action;

import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.net.FalseAdvancementPacket;
import com.mimero.net.ObserverNetwork;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Put a toast on her screen for something she has not done.
 *
 * <p>Only a packet is sent; nothing is granted on the server.
 */
public record FalseAdvancementAction(String title, String description, boolean challenge) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "false_advancement");

    /**
     * The title field is required, while description defaults to an empty string and challenge to
     * false when absent.
     */
    public static final Codec<FalseAdvancementAction> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(Codec.STRING.fieldOf("title").forGetter(FalseAdvancementAction::title),
                    Codec.STRING
                            .optionalFieldOf("description", "")
                            .forGetter(FalseAdvancementAction::description),
                    Codec.BOOL.optionalFieldOf("challenge", false).forGetter(FalseAdvancementAction::challenge))
            .apply(instance, FalseAdvancementAction::new));

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        // Both strings are wrapped with Component.m_237113_ before they go into the packet.
        ObserverNetwork.sendTo(
                ctx.player(),
                new FalseAdvancementPacket(
                        Component.m_237113_(title), Component.m_237113_(description), challenge));
        // ObserverDebug.log returns at once outside development, but its arguments, including the
        // profile name lookup, are still evaluated.
        ObserverDebug.log(
                "false_advancement: '{}' shown to {}", title, ctx.player().m_36316_().getName());
    }
}
