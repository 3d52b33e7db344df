/*
 * Round-trips each mod packet through a FriendlyByteBuf, showing that each decode consumes exactly
 * the bytes its encode wrote. trip encodes a packet, appends a marker value, decodes, then reads
 * the marker back.
 */
package com.mimero.net;

import static org.junit.jupiter.api.Assertions.*;

import com.mimero.view.ViewDistortion;

import io.netty.buffer.Unpooled;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/** Each mod packet's decode reads exactly what its encode wrote, nothing left over (the channel does not check). */
class PacketsTest {

    private static <P> void trip(P packet, BiConsumer<P, FriendlyByteBuf> encode, Function<FriendlyByteBuf, P> decode) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        encode.accept(packet, buf);
        // The marker follows the packet's bytes, so a decode that reads too few or too many bytes
        // leaves the marker read back wrong.
        buf.m_130130_(12345);
        decode.apply(buf);
        assertEquals(12345, buf.m_130242_(), packet + ": decode reads exactly what encode wrote");
    }

    @Test
    void everyPacketReadsWhatItWrote() {
        trip(new DistortViewPacket(ViewDistortion.ABSENT_MOON, 300), DistortViewPacket::encode, DistortViewPacket::new);
        // Covers a null distortion, which encode must still write in a form that decode reads back
        // to the byte.
        trip(new DistortViewPacket(null, 5), DistortViewPacket::encode, DistortViewPacket::new);
        trip(new SpeakPacket(Component.m_237113_("There you are."), 79, "curator:voice/whispers_there"),
                SpeakPacket::encode, SpeakPacket::new);
        trip(new FalseAdvancementPacket(Component.m_237113_("Archived"), Component.m_237115_("curator.errand.done"), true),
                FalseAdvancementPacket::encode, FalseAdvancementPacket::new);
        // A negative int and an empty string are round-tripped as well.
        trip(new WrongMenuPacket(Component.m_237113_("You can't leave yet."), -3, "", 0.8f),
                WrongMenuPacket::encode, WrongMenuPacket::new);
        trip(new PulsePacket("curator:approach_pulse", 0.35f, 2.0f), PulsePacket::encode, PulsePacket::new);
        trip(new ScarePacket("", 1.0f), ScarePacket::encode, ScarePacket::new);
        trip(new BlackNightPacket(9000, 12.5f), BlackNightPacket::encode, BlackNightPacket::new);
        trip(new ErrandPacket(300, 70000), ErrandPacket::encode, ErrandPacket::new);
    }
}
