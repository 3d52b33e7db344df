/*
 * Delivers a subtitle line, how many ticks it lasts and a sound name to one client, where
 * ObserverSubtitle shows it on the main thread.
 */
package com.mimero.net;

import com.mimero.client.ObserverSubtitle;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Send the client a spoken subtitle line. */
public record SpeakPacket(Component line, int ticks, String sound) {

    public SpeakPacket(FriendlyByteBuf buf) {
        // The read order must match encode: line, ticks, then sound.
        this(buf.m_130238_(), buf.m_130242_(), buf.m_130277_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130083_(line);
        buf.m_130130_(ticks);
        buf.m_130070_(sound);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::apply));
        ctx.setPacketHandled(true);
    }

    private void apply() {
        // The sound name is passed on as sent, whether it is empty or not.
        ObserverSubtitle.speak(line, ticks, sound);
    }
}
