package com.mimero.data.action;

import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.net.ObserverNetwork;
import com.mimero.net.WrongMenuPacket;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Sends the wrong menu ({@link WrongMenuPacket}) to the event's player: a line
 * of text, a delay in ticks, and an optional sound with its volume.
 */
public record WrongMenuAction(String text, int delay, String sound, float volume) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "wrong_menu");

    /**
     * Every field is optional. An empty object sends empty text after 60 ticks, which is 3 seconds
     * at 20 ticks per second, at volume 1.0.
     */
    public static final Codec<WrongMenuAction> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.optionalFieldOf("text", "").forGetter(WrongMenuAction::text),

            // Delay in ticks.
            Codec.INT.optionalFieldOf("delay", 60).forGetter(WrongMenuAction::delay),

            // Sound to play; empty by default.
            Codec.STRING.optionalFieldOf("sound", "").forGetter(WrongMenuAction::sound),

            Codec.FLOAT.optionalFieldOf("volume", 1.0f).forGetter(WrongMenuAction::volume))
            .apply(instance, WrongMenuAction::new));

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        // Only the text is wrapped here; delay, sound and volume go into the packet unchecked, so
        // a negative delay or an unknown sound name reaches the client as given.
        ObserverNetwork.sendTo(ctx.player(), new WrongMenuPacket(Component.m_237113_(text), delay, sound, volume));
        // Logged after the send, so the entry appears whether or not the client acts on the
        // packet.
        ObserverDebug.log("wrong_menu: pausing {} in {} ticks, saying '{}'",
                ctx.player().m_36316_().getName(), delay, text);
    }
}
