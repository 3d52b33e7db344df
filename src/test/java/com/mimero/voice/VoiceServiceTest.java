/*
 * Calls VoiceService.speak with explicit game times to show the gating rules. A line gets through
 * after 200 ticks, or sooner if its priority is higher than the last spoken line's, and each
 * line's own cooldown also applies. Spoken lines are sent to every recipient. insist skips the
 * spacing and priority checks but not the cooldown.
 */
package com.mimero.voice;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.data.voice.VoiceLine;
import com.mimero.data.voice.VoiceMood;
import com.mimero.engine.EventContext;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The voice's gating: 200 ticks between ordinary lines, higher priority through, each line's cooldown. */
@ExtendWith(TestGame.class)
class VoiceServiceTest {

    /**
     * Each line gets the id curator:test/<id>, uses that id as its text, and takes the priority
     * and cooldown under test.
     */
    private static VoiceLine line(String id, int priority, long cooldown) {
        return new VoiceLine(new ResourceLocation("curator", "test/" + id), Optional.of(id), Optional.empty(),
                Optional.empty(), VoiceMood.CURIOUS, priority, cooldown, 1);
    }

    @Test
    void linesAreSpacedRankedAndCooledDown() {
        ServerPlayer player = fresh();
        ServerPlayer listener = join("Listener");
        VoiceService voice = VoiceRuntime.get();
        List<ServerPlayer> both = List.of(player, listener);
        VoiceLine low = line("low", 0, 0);
        VoiceLine mid = line("mid", 1, 0);
        VoiceLine high = line("high", 2, 0);
        VoiceLine rare = line("rare", 5, 1000);

        assertTrue(voice.speak(mid, player, 1000, both), "the first line");
        assertFalse(voice.speak(mid, player, 1199, both), "equal priority waits out the interval");
        assertFalse(voice.speak(low, player, 1100, both));
        // Priority 2 beats the last line's 1, and the interval now counts from 1100, so mid fails
        // at 1299 and low passes at 1300.
        assertTrue(voice.speak(high, player, 1100, both), "higher priority interrupts");
        assertFalse(voice.speak(mid, player, 1299, both));
        assertTrue(voice.speak(low, player, 1300, both), "after the interval anything goes");
        assertTrue(voice.speak(rare, player, 1310, both));
        // 2309 is 999 ticks after 1310, one short of the 1000-tick cooldown. At 2310 the gap is
        // exactly 1000 and the line passes.
        assertFalse(voice.speak(rare, player, 2309, both), "its own cooldown");
        assertTrue(voice.speak(rare, player, 2310, both));
        // These are the five speak calls that succeeded: 1000, 1100, 1300, 1310 and 2310.
        assertEquals(5, seen(player, "packet").stream().filter("SpeakPacket"::equals).count());
        assertEquals(5, seen(listener, "packet").stream().filter("SpeakPacket"::equals).count(), "to each recipient");

        EventContext ctx = new EventContext(player, profile(player), 2320, 0, RandomSource.m_216327_());
        assertTrue(voice.insist(low, ctx, List.of(player)), "insisting ignores spacing and rank");
        assertFalse(voice.insist(rare, new EventContext(player, profile(player), 2330, 0,
                RandomSource.m_216327_()), List.of(player)), "but not a line's cooldown");
        // This is 80 ticks after the insisted low line at 2320, at equal priority. mid passes at
        // 2400 because the refused rare insist left no trace.
        assertFalse(voice.speak(low, player, 2400, List.of(player)), "an insisted line opens a new interval");
        assertTrue(voice.speak(mid, player, 2400, List.of(player)));
        // The listener's own spacing is untouched by the lines they received.
        assertTrue(voice.speak(mid, listener, 2400, List.of(listener)), "each player has their own spacing");
    }
}
