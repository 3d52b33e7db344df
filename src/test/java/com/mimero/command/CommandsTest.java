/*
 * Runs the /curator commands as an operator and reads their chat replies and suggestions back from
 * HostLog: first paths that succeed, then ones each command refuses, last a player who is not an
 * operator.
 */
package com.mimero.command;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 8: the /curator commands. */
@ExtendWith(TestGame.class)
class CommandsTest {

    @Test
    void everyCommandDoesItsPart() {
        ServerPlayer player = fresh();
        // Order matters: ambient runs after stage next, so it draws from OBSERVATION's events, and
        // stage contact, given in lower case, moves on to CONTACT.
        run("/curator status", "/curator stage next", "/curator event ambient", "/curator stage contact",
                "/curator event fire curator:send_message", "/curator event force curator:set_flag");
        assertTrue(saw(player, "chat", "Stage: NORMALITY (0/11)"));
        assertTrue(saw(player, "chat", "Curator stage: NORMALITY -> OBSERVATION"));
        assertTrue(saw(player, "chat", "Curator stage: OBSERVATION -> CONTACT"));
        assertTrue(saw(player, "chat", "Curator event curator:send_message: fired"));
        assertTrue(saw(player, "chat", "Curator event curator:set_flag: forced"));
        assertTrue(saw(player, "chat", "Curator ambient: fired an event"), "OBSERVATION's sound or sighting");
        assertEquals(com.mimero.stage.Stage.CONTACT, profile(player).stage());
        // Each suggest line gives one logged entry with all its completions joined by spaces, so
        // the first string lists every id starting with curator:dis.
        run("suggest /curator event force curator:dis", "suggest /curator stage g");
        assertEquals(List.of("curator:distort_view/absent_moon curator:distort_view/blackout "
                + "curator:distort_view/colour_drain curator:distort_view/thick_fog curator:distort_view/unease "
                + "curator:distort_villager curator:disturb_world", "gallery"), seen(player, "suggest"));

        run("/curator voice audition whispers 20", "tick 30", "/curator voice stop", "tick 100");
        assertTrue(saw(player, "chat", "Auditioning 5 line(s), one every 20 ticks"));
        assertEquals(2, chat(player).stream().filter(l -> l.matches("\\[\\d/5] curator:whispers/.*")).count(),
                "lines at ticks 1 and 22, then stopped");
        assertTrue(saw(player, "chat", "Audition stopped, 3 line(s) unheard."));

        double x = player.m_20185_();
        // The first /curator dream moves the player to curator:dream and the second back to the
        // overworld, which is why x is taken beforehand.
        run("/curator dream");
        assertEquals("curator:dream", host().player().m_9236_().m_46472_().m_135782_().toString());
        run("/curator dream");
        assertTrue(saw(player, "chat", "You fall asleep.") && saw(player, "chat", "You wake up."));
        assertEquals("minecraft:overworld", host().player().m_9236_().m_46472_().m_135782_().toString());
        assertEquals(x, host().player().m_20185_(), 0.5, "woken where they fell asleep");
    }

    @Test
    void commandsExplainWhatTheyCannotDo() {
        ServerPlayer player = fresh();
        // Each command here fails or reports a limit; setting EPILOGUE succeeds, so the stage next
        // after it has nowhere to go.
        run("/curator event ambient", "/curator stage NORMALITY", "/curator stage sideways", "/curator stage EPILOGUE",
                "/curator stage next", "/curator event fire curator:nope", "/curator event force curator:nope",
                "/curator event force curator:false_block", "/curator voice stop", "/curator voice audition nope",
                "/curator voice audition whispers 5", "/curator stage");
        List<String> said = chat(player);
        for (String line : List.of("Curator ambient: no eligible ambient event", "Already at NORMALITY",
                "No stage named SIDEWAYS", "EPILOGUE is the last stage", "Curator event curator:nope: not eligible or unknown",
                "Curator event curator:nope: no such event", "Curator event curator:false_block: forced",
                "  — no door nearby to lie about", "No audition was running.", "No voice pool named minecraft:nope")) {
            // startsWith lets a reply carry more text; the detail under the forced false_block
            // event comes as its own line starting with two spaces.
            assertTrue(said.stream().anyMatch(l -> l.startsWith(line)), line + " in " + said);
        }
        assertTrue(said.stream().noneMatch(l -> l.startsWith("Auditioning")), "a gap under 20 is refused");
        run("/curator voice audition", "/curator voice stop");
        assertTrue(saw(player, "chat", "Auditioning 12 line(s), one every 80 ticks"), "the whole catalog");
        assertTrue(saw(player, "chat", "Audition stopped, 12 line(s) unheard."));

        // Guest joins through the host, not TestGame.join, so it is not made an operator and
        // leaves in the same run.
        run("join Guest", "as Guest");
        ServerPlayer guest = host().player();
        run("/curator status", "suggest /cur", "leave Guest");
        assertEquals(List.of("Unknown command at position 0: <--[HERE]"), chat(guest), "not for an ordinary player");
        assertEquals(List.of(""), seen(guest, "suggest"), "nor offered to them");
    }
}
