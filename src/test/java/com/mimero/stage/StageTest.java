/*
 * Drives a test game with console commands and tick counts and checks the observer profile: a
 * stage advances once its configured play time has passed, the in-stage clock restarts, and
 * arrival fires, is recorded, sets its flag and speaks, on every move into its stage.
 */
package com.mimero.stage;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.profile.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 5: the stage clock and the arrival events. */
@ExtendWith(TestGame.class)
class StageTest {

    @Test
    void stagesAdvanceWithPlayTimeAndArrive() {
        config("stage", "minutes_to_advance", "[10, 15, 1, 25, 30, 40, 50, 60, 75, 90, 120]");
        ServerPlayer player = fresh();
        // At 20 ticks a second, 1170 ticks falls just short of the one minute RECOGNITION needs.
        run("/curator stage RECOGNITION", "tick 1170");
        ObserverProfile profile = profile(player);
        assertEquals(Stage.RECOGNITION, profile.stage());
        assertFalse(profile.flag(ProfileFlag.HAS_HEARD_OBSERVER));
        // The total is now 1210 ticks, past 1200, so the switch lands about 10 ticks before this
        // run ends.
        run("tick 40");
        assertEquals(Stage.PRESENCE, profile.stage(), "one minute of play at RECOGNITION");
        assertTrue(profile.ticksInStage() < 40, "the clock restarts in the new stage");
        assertTrue(profile.eventMemory().hasFired(new ResourceLocation("curator", "arrival/presence")));
        assertTrue(profile.flag(ProfileFlag.HAS_HEARD_OBSERVER), "arrival/presence set its flag");
        assertTrue(saw(player, "packet", "SpeakPacket"), "and spoke its line");
        // This is barely one minute in PRESENCE, far short of the 30000 ticks in 25 minutes.
        run("tick 1300");
        assertEquals(Stage.PRESENCE, profile.stage(), "25 minutes needed here");
    }

    @Test
    void arrivalFiresOnEveryMoveToAStageWithOne() {
        ServerPlayer player = fresh();
        // The stage names are given in mixed case, and CONTACT is entered twice with NORMALITY in
        // between.
        run("/curator stage contact", "/curator stage NORMALITY", "/curator stage Contact", "/curator stage RECOGNITION");
        assertEquals(2, profile(player).eventMemory().count(new ResourceLocation("curator", "arrival/contact")));
        assertEquals(2, seen(player, "chat").stream().filter(l -> l.startsWith("I know you can read this")
                || l.startsWith("You don't have to answer")).count());
    }
}
