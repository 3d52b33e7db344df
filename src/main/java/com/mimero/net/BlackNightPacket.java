package com.mimero.net;

import com.mimero.client.BlackNight;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Begin the Black Night's visuals on one player's client: ticks to dawn and sight in blocks. */
public record BlackNightPacket(int ticks, float sight) {

    public BlackNightPacket(FriendlyByteBuf buf) {
        // The fields are read in the same order encode writes them: ticks, sight.
        this(buf.m_130242_(), buf.readFloat());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(ticks);
        buf.writeFloat(sight);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::apply));
        ctx.setPacketHandled(true);
    }

    private void apply() {
        BlackNight.begin(ticks, sight);
    }
}
