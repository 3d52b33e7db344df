/*
 * Arms the client's WrongMenu effect with a line, a delay, an optional sound name and a volume,
 * applied on the client's main thread. The fields cross the wire in declaration order and are read
 * back in that same order.
 */
package com.mimero.net;

import com.mimero.client.WrongMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Arm the client's wrong-menu effect with a line, a delay and an optional sound. */
public record WrongMenuPacket(Component line, int delay, String sound, float volume) {

    public WrongMenuPacket(FriendlyByteBuf buf) {
        this(buf.m_130238_(), buf.m_130242_(), buf.m_130277_(), buf.readFloat());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130083_(line);
        buf.m_130130_(delay);
        buf.m_130070_(sound);
        buf.writeFloat(volume);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::apply));
        ctx.setPacketHandled(true);
    }

    private void apply() {
        // An empty sound string stands for no sound and becomes null; anything else is parsed as a
        // ResourceLocation.
        WrongMenu.arm(line, delay, sound.isEmpty() ? null : ResourceLocation.m_135820_(sound), volume);
    }
}
