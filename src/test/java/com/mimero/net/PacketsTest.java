package com.mimero.net;

import static org.junit.jupiter.api.Assertions.*;

import com.mimero.view.ViewDistortion;

import io.netty.buffer.Unpooled;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/** Each mod packet survives its own encode and decode, field for field, with nothing left over. */
class PacketsTest {

    private static <P> P trip(P packet, BiConsumer<P, FriendlyByteBuf> encode, Function<FriendlyByteBuf, P> decode) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        encode.accept(packet, buf);
        buf.m_130130_(12345);
        P back = decode.apply(buf);
        assertEquals(12345, buf.m_130242_(), "decode reads exactly what encode wrote");
        return back;
    }

    @Test
    void everyPacketRoundTrips() {
        assertEquals(new DistortViewPacket(ViewDistortion.ABSENT_MOON, 300),
                trip(new DistortViewPacket(ViewDistortion.ABSENT_MOON, 300), DistortViewPacket::encode, DistortViewPacket::new));
        assertNull(trip(new DistortViewPacket(null, 5), DistortViewPacket::encode, DistortViewPacket::new).distortion());
        assertNull(ViewDistortion.byId((byte) 5));
        assertEquals(ViewDistortion.ABSENT_MOON, ViewDistortion.byId((byte) 4));

        SpeakPacket speak = trip(new SpeakPacket(Component.m_237113_("There you are."), 79, "curator:voice/whispers_there"),
                SpeakPacket::encode, SpeakPacket::new);
        assertEquals("There you are.|79|curator:voice/whispers_there",
                speak.line().getString() + "|" + speak.ticks() + "|" + speak.sound());
        FalseAdvancementPacket toast = trip(new FalseAdvancementPacket(Component.m_237113_("Archived"),
                Component.m_237115_("curator.errand.done"), true), FalseAdvancementPacket::encode, FalseAdvancementPacket::new);
        assertEquals("Archived|" + Component.m_237115_("curator.errand.done").getString() + "|true",
                toast.title().getString() + "|" + toast.description().getString() + "|" + toast.challenge());
        WrongMenuPacket menu = trip(new WrongMenuPacket(Component.m_237113_("You can't leave yet."), -3, "", 0.8f),
                WrongMenuPacket::encode, WrongMenuPacket::new);
        assertEquals("You can't leave yet.|-3||0.8", menu.line().getString() + "|" + menu.delay() + "|" + menu.sound()
                + "|" + menu.volume());
        assertEquals(new PulsePacket("curator:approach_pulse", 0.35f, 2.0f),
                trip(new PulsePacket("curator:approach_pulse", 0.35f, 2.0f), PulsePacket::encode, PulsePacket::new));
        assertEquals(new ScarePacket("", 1.0f), trip(new ScarePacket("", 1.0f), ScarePacket::encode, ScarePacket::new));
        assertEquals(new BlackNightPacket(9000, 12.5f),
                trip(new BlackNightPacket(9000, 12.5f), BlackNightPacket::encode, BlackNightPacket::new));
        assertEquals(new ErrandPacket(300, 70000),
                trip(new ErrandPacket(300, 70000), ErrandPacket::encode, ErrandPacket::new));
    }
}
