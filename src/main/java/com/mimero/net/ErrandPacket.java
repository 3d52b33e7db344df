package com.mimero.net;

import com.mimero.client.ErrandNote;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Set the gallery errand's tally on one player's client: memories found of the total. */
public record ErrandPacket(int found, int total) {

    public ErrandPacket(FriendlyByteBuf buf) {
        // The fields are read in the same order encode writes them: found, total.
        this(buf.m_130242_(), buf.m_130242_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(found);
        buf.m_130130_(total);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::apply));
        ctx.setPacketHandled(true);
    }

    private void apply() {
        ErrandNote.show(found, total);
    }
}
