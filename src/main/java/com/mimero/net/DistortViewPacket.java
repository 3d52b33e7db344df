/*
 * Carries a view distortion and a tick count from server to client, where the main thread starts
 * it through ClientDistortions. The distortion travels as its one-byte id, or -1 when it is null,
 * followed by the ticks. A null kind does nothing on arrival.
 */
package com.mimero.net;

import com.mimero.client.ClientDistortions;
import com.mimero.view.ViewDistortion;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

/** Ask the client to distort its view for a number of ticks. */
public record DistortViewPacket(ViewDistortion distortion, int ticks) {

    public DistortViewPacket(FriendlyByteBuf buf) {
        this(ViewDistortion.byId(buf.readByte()), buf.m_130242_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeByte(distortion == null ? -1 : distortion.id());
        buf.m_130130_(ticks);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // DistExecutor runs apply only on the client side, and enqueueWork moves it onto the
        // game's main thread.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::apply));
        ctx.setPacketHandled(true);
    }

    private void apply() {
        ViewDistortion kind = distortion();
        if (kind != null) {
            ClientDistortions.begin(kind, ticks());
        }
    }

    @Nullable
    public ViewDistortion distortion() {
        return distortion;
    }
}
