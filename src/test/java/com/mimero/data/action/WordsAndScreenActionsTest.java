/*
 * Forces the shipped word, screen and sound events for a player and checks the trace each one
 * leaves. The traces are server log text, profile flags and pending events, chat lines, logged
 * packets and sounds, and what the test client records on screen. The first test covers what the
 * server sends as words and flags. The second covers client screens and view distortions, with
 * "tick" steps on either side of their delays. The third covers voice mimicry, which depends on
 * how far apart the players stand.
 */
package com.mimero.data.action;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.chat.ChatTarget;
import com.mimero.engine.EventContext;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ProfileFlag;

import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraftforge.host.HostLog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 9, words, screens and voices: log, set_flag, schedule_event, send_message, fake chat/join/leave,
 *  play_voice, false_advancement, wrong_menu, distort_view (5 kinds), play_sound, voice_mimic — each through a
 *  shipped event. */
@ExtendWith(TestGame.class)
class WordsAndScreenActionsTest {

    @Test
    void wordsReachThePlayer() {
        ServerPlayer player = fresh();
        ObserverProfile profile = profile(player);
        // Notes the current log length so that only text written by this event is searched.
        int from = log().length();
        force("log");
        assertTrue(log().substring(from).contains("[event] " + name(player)
                + ": The Curator has opened a page on this player."));

        // The flag is set beforehand so the set_flag event can be seen clearing it.
        profile.setFlag(ProfileFlag.BLACK_NIGHT, true);
        force("set_flag");
        assertFalse(profile.flag(ProfileFlag.BLACK_NIGHT));

        force("send_message");
        // The chosen message is read from the second-to-last chat line; any of the four texts
        // passes, since the event picks one of them.
        assertTrue(List.of("You left a door open.", "I moved nothing. Check again.", "You sleep facing the wall.",
                "Your first chest is still where you left it.").contains(chat(player).get(chat(player).size() - 2)));
        assertTrue(profile.flag(ProfileFlag.HAS_BEEN_ADDRESSED));
        ServerPlayer bystander = join("Bystander");
        // Runs the action directly with EVERYONE, so a second player who is not the event's
        // subject can be checked for one of the epilogue texts.
        new SendMessageAction(new ResourceLocation("curator", "epilogue"), ChatTarget.EVERYONE)
                .run(new EventContext(player, profile, 0, 0, RandomSource.m_216327_()));
        assertTrue(chat(bystander).stream().anyMatch(l -> l.startsWith("The record is complete.") || l.startsWith("Thank you")),
                "a message to everyone reaches everyone");
        // Makes the first player once more the one the following commands act as.
        run("as " + name(player));

        HostLog.clear();
        force("fake_chat");
        assertTrue(chat(player).contains("<Guest> who's that standing behind you?"));
        force("fake_join");
        // fake_join picks a name, and fake_leave must reuse it; this is checked by turning the
        // join line into the matching leave line.
        String joined = chat(player).stream().filter(l -> l.endsWith(" joined the game")).findFirst().orElseThrow();
        force("fake_leave");
        assertTrue(chat(player).contains(joined.replace(" joined the game", " left the game")), "the same name leaves");
        assertFalse(profile.pendingEvents().isEmpty(), "fake_join schedules its fake_leave");
        // The host log must hold no line starting with "[chat] Dev:", which the test takes to mean
        // the fake lines were not broadcast as real chat.
        assertTrue(HostLog.lines().stream().noneMatch(l -> l.startsWith("[chat] Dev:")), "shown to the one player only");

        force("play_voice");
        assertTrue(saw(player, "packet", "SpeakPacket"));
        assertTrue(profile.flag(ProfileFlag.HAS_HEARD_OBSERVER));

        // Counts the queue's entries through its saved ListTag, so that schedule_event can be seen
        // adding exactly one.
        int pending = ((ListTag) profile.pendingEvents().save()).size();
        force("schedule_event");
        assertTrue(saw(player, "sound", "curator:door_knock"));
        assertEquals(pending + 1, ((ListTag) profile.pendingEvents().save()).size(), "and the Observer is to follow");
    }

    @Test
    void screensAndSoundsReachTheClient() {
        ServerPlayer player = dev();
        force("false_advancement");
        assertTrue(saw(player, "packet", "FalseAdvancementPacket"));
        assertTrue(clientSaw("toast", "Archived - Be kept forever."));

        force("wrong_menu");
        assertTrue(saw(player, "packet", "WrongMenuPacket"));
        // wrong_menu waits 100 ticks, so the menu is still absent after 95 ticks and showing after
        // 105.
        run("tick 95");
        assertFalse(clientSaw("screen", "DeadMenu"), "100 ticks of delay");
        run("tick 10");
        assertTrue(clientSaw("screen", "DeadMenu"), "a pause menu they did not ask for");
        // Clicking the unasked-for menu and waiting 70 ticks must play the jumpscare sound and
        // close the screen.
        run("click 100 100", "tick 70");
        assertTrue(clientSaw("sound", "curator:jumpscare") && clientSaw("screen", "closed"), "touching it screams");

        // Each of the five kinds sends one DistortViewPacket, so five are counted below.
        for (String kind : List.of("thick_fog", "colour_drain", "unease", "blackout", "absent_moon")) {
            force("distort_view/" + kind);
        }
        assertEquals(5, seen(player, "packet").stream().filter(l -> l.equals("DistortViewPacket")).count());
        // After 35 ticks each distortion must show up in the client's fog, hud or texture records,
        // one check per kind.
        run("tick 35");
        assertTrue(clientSaw("fog", "fog "), "thick fog");
        assertTrue(clientSaw("fog", "desaturate"), "colour drain");
        assertTrue(clientSaw("fog", "fov +"), "unease");
        assertTrue(clientSaw("hud", "screen covered #000000"), "blackout");
        assertTrue(clientSaw("fog", "moon_phases.png is now a 16x16 blank image"), "absent moon");

        force("play_sound");
        // The door sound reaches only this player, and its logged volume must read 3.50.
        assertTrue(seen(player, "sound").stream().anyMatch(l -> l.startsWith("curator:door_open") && l.contains("volume 3.50")),
                "a distant door, for this player");
    }

    @Test
    void voiceMimicPlaysSomeoneFarAway() {
        ServerPlayer speaker = fresh();
        run("speak");
        ServerPlayer near = join("Near");
        // Near stands 100 blocks along x from the speaker, a distance the mimic treats as too
        // close.
        run("tp " + (speaker.m_20185_() + 100) + " 64 0.5");
        force("voice_mimic");
        assertTrue(seen(near, "voice").isEmpty(), "a voice from 100 blocks away is too near");
        ServerPlayer far = join("Far");
        // Far stands 200 blocks away and must hear the recorded voice, logged as 100 frames.
        run("tp " + (speaker.m_20185_() + 200) + " 64 0.5");
        force("voice_mimic");
        assertTrue(seen(far, "voice").stream().anyMatch(l -> l.startsWith("hears 100 frames")), seen(far, "voice").toString());
        // Acting as the speaker, the mimic must never play their own voice back to them.
        run("as " + name(speaker));
        force("voice_mimic");
        assertTrue(seen(speaker, "voice").stream().noneMatch(l -> l.startsWith("hears")), "never their own voice");
    }
}
