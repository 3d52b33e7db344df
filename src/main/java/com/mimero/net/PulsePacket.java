/*
 * Tells one client to play a named sound at a given volume and pitch through HeardSound. The name
 * travels as a string and becomes a ResourceLocation only on the client.
 */
package com.mimero.net;

import com.mimero.client.HeardSound;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Play a sound for one player and no one else. */
public record PulsePacket(String sound, float volume, float pitch) {

    public PulsePacket(FriendlyByteBuf buf) {
        // The fields are read in the order encode writes them: name, volume, pitch.
        this(buf.m_130277_(), buf.readFloat(), buf.readFloat());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(sound);
        buf.writeFloat(volume);
        buf.writeFloat(pitch);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::apply));
        ctx.setPacketHandled(true);
    }

    private void apply() {
        // An empty name means no sound, so the packet then does nothing.
        if (!sound.isEmpty()) {
            HeardSound.play(ResourceLocation.m_135820_(sound), volume, pitch);
        }
    }
}
