package com.mimero.net;

import com.mimero.client.Scare;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Start the jumpscare frames on one player's screen, with its sound. */
public record ScarePacket(String sound, float volume) {

    public ScarePacket(FriendlyByteBuf buf) {
        // The fields are read in the same order encode writes them: sound id, volume.
        this(buf.m_130277_(), buf.readFloat());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(sound);
        buf.writeFloat(volume);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::apply));
        ctx.setPacketHandled(true);
    }

    private void apply() {
        // An empty sound id shows the frames with no sound.
        Scare.begin(sound.isEmpty() ? null : ResourceLocation.m_135820_(sound), volume);
    }
}
