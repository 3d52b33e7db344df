/*
 * Sends a title, a description and a challenge flag to one client, which shows them as an
 * advancement through FalseAdvancement once the work reaches the main thread. The constructor
 * reads the fields in the same order encode writes them.
 */
package com.mimero.net;

import com.mimero.client.FalseAdvancement;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Show the client an advancement it did not earn. */
public record FalseAdvancementPacket(Component title, Component description, boolean challenge) {

    public FalseAdvancementPacket(FriendlyByteBuf buf) {
        this(buf.m_130238_(), buf.m_130238_(), buf.readBoolean());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130083_(title);
        buf.m_130083_(description);
        buf.writeBoolean(challenge);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // The work is client-only and queued for the main thread; on a dedicated server the
        // runnable does nothing.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::apply));
        ctx.setPacketHandled(true);
    }

    private void apply() {
        FalseAdvancement.show(title, description, challenge);
    }
}
