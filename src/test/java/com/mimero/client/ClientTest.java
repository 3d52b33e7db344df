/*
 * Drives the client through Dev, whose screen and speakers the host logs under "Dev", checking the
 * config screen, subtitles, the scare, the gallery's fog and tally, the dream's silence, the chase
 * drone and the Black Night. Several tests undo what they change in a finally block so later tests
 * start from the same place.
 */
package com.mimero.client;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.entity.mob.Observer;
import com.mimero.net.*;
import com.mimero.world.GalleryWorld;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.host.HostLog;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 11: what the client (Dev's screen and speakers) makes of it all. */
@ExtendWith(TestGame.class)
class ClientTest {

    private ServerPlayer dev;

    /**
     * Runs before each test: client effects are cleared, Dev acts again, and HostLog is cleared
     * only after 40 ticks so lines logged in those ticks are not read as this test's.
     */
    @BeforeEach
    void quiet() {
        ClientDistortions.clear();
        BlackNight.clear();
        ObserverSubtitle.clear();
        Minecraft.m_91087_().m_91152_(null);
        dev = dev();
        run("tick 40");
        HostLog.clear();
    }

    @Test
    void theVoiceLanguageIsChosenOnTheConfigScreen() throws Exception {
        run("config");
        assertTrue(clientSaw("screen", "VoiceLanguageScreen \"The Curator\""));
        // The click at 200,100 moves the language from en to tr, and the click at 200,136 closes
        // the screen; the file check below shows the choice was written.
        run("click 200 100", "click 200 136");
        assertTrue(clientSaw("screen", "closed"));
        try {
            assertEquals("tr", VoiceLanguage.chosen());
            assertTrue(Files.readString(dir().resolve("game/config/curator-client.toml")).contains("language = \"tr\""));
            run("/curator event force curator:play_voice", "tick 3");
            assertTrue(clientSaw("sound", "curator:voice/whispers_"), "no Turkish clip: the English one");
        } finally {
            // Runs even when an assertion failed: two more clicks on the same spot bring the
            // language back to en, which the check after the block confirms.
            run("config", "click 200 100", "click 200 100", "click 200 136");
        }
        assertEquals("en", VoiceLanguage.chosen());
    }

    @Test
    void subtitlesAndScaresAreDrawn() {
        run("/curator voice audition gallery_entry 20", "tick 3");
        assertTrue(clientSaw("hud", "\"I kept everything. Look.\""), "the subtitle");
        assertTrue(clientSaw("sound", "curator:voice/gallery_entry_welcome"), "with its clip");
        // The sound id is not empty, so ScarePacket plays the sound as well as the frames.
        ObserverNetwork.sendTo(dev, new ScarePacket("curator:jumpscare", 0.5f));
        run("tick 10");
        assertTrue(clientSaw("sound", "curator:jumpscare") && clientSaw("hud", "curator:textures/gui/scare.png"));
        // Stops the rest of the audition, whose lines would keep arriving every 20 ticks.
        run("/curator voice stop");
    }

    @Test
    void theGalleryClosesInAndKeepsTheTally() {
        GalleryWorld.enter(dev, host().server());
        try {
            run("tick 25");
            assertTrue(clientSaw("fog", "to 11.0"), "close fog in the hall");
            run("tick 400");
            assertTrue(clientSaw("fog", "fov +"), "unease on the view, every 400 ticks");
            ObserverNetwork.sendTo(dev, new ErrandPacket(1, 3));
            run("tick 1");
            assertTrue(clientSaw("hud", "\"Yours: 1 of 3\""));
            ObserverNetwork.sendTo(dev, new ErrandPacket(3, 3));
            run("tick 1");
            assertTrue(clientSaw("hud", "\"You have found everything of yours. You may go.\""));
            HostLog.clear();
            run("/curator event force curator:shared_sighting", "tick 1");
            assertFalse(clientSaw("sound", "minecraft:ambient.cave"), "no ambience in here");
        } finally {
            // In finally so Dev is not left inside the gallery for the tests that follow.
            GalleryWorld.leave(dev, host().server());
            run("tick 1");
        }
        ObserverNetwork.sendTo(dev, new ErrandPacket(0, 0));
        run("/curator event force curator:shared_sighting", "tick 1");
        assertTrue(clientSaw("sound", "minecraft:ambient.cave"), "out again, it is heard");
    }

    @Test
    void theDreamIsSilentAndTheChaseHushesTheMusic() {
        // /curator dream toggles: this call puts Dev into the dream, and the next one wakes them
        // before the chase starts.
        run("/curator dream", "tick 1", "/curator event force curator:shared_sighting", "tick 1");
        assertFalse(clientSaw("sound", "minecraft:ambient.cave"), "the dream is silent");
        run("/curator dream", "tick 1", "/curator event force curator:start_chase", "tick 1");
        observers(dev).forEach(Observer::m_146870_);
        // The first check finds the drone; the second rules out the same line followed by an " at"
        // position, so the drone has no place in the world.
        assertTrue(clientSaw("sound", "curator:chase (master) volume 1.00 pitch 1.00")
                && !clientSaw("sound", "curator:chase (master) volume 1.00 pitch 1.00 at"), "its drone, from nowhere in particular");
        // Over 24100 more ticks no game music may be playing or logged.
        run("tick 24100");
        assertTrue(Minecraft.m_91087_().m_91106_().playingMusic().isEmpty()
                && !clientSaw("sound", "minecraft:music.game (music)"), "the game's music stopped and held off");
    }

    @Test
    void theBlackNightDarkensEverythingButItAndIsRenderedSo() {
        run("/curator event force curator:spawn_observer");
        var villager = summon(net.minecraft.world.entity.npc.Villager.class, "minecraft:villager", dev.m_20185_() + 3, dev.m_20189_());
        run("tick 2");
        assertTrue(HostLog.lines().stream().anyMatch(l -> l.matches("\\[entity] Dev: Observer#\\d+ animation .*")),
                "the Observer is drawn by its GeckoLib renderer");
        // 100 ticks until dawn and sight of 12 blocks; after 45 ticks the fog must have closed to
        // 12 and the villager be hidden.
        ObserverNetwork.sendTo(dev, new BlackNightPacket(100, 12f));
        run("tick 45");
        assertTrue(clientSaw("fog", "to 12.0, colour 0.00 0.00 0.00"), "the dark closes to twelve blocks");
        assertTrue(clientSaw("entity", "is not drawn"), "the villager is gone from sight");
        assertTrue(BlackNight.running());
        // 60 more ticks make 105 since the packet, past its 100, so the Black Night must have
        // ended and the villager be drawn again.
        run("tick 60");
        assertFalse(BlackNight.running());
        assertTrue(clientSaw("entity", "is drawn again"));
        villager.m_146870_();
    }
}
