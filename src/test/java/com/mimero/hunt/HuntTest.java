/*
 * Checks the two ways a hunt ends that are tested here: its time runs out, or it goes too long
 * without sight of the player. hunter summons an Observer dz blocks along z from the player and
 * starts the given Hunt on it. drone looks up the chase sound in the registry, which the Hunt is
 * given as a supplier.
 */
package com.mimero.hunt;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.entity.mob.Observer;
import com.mimero.entity.mob.ObserverPose;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** How a hunt ends: its time runs out, or it loses them (its due taken: BlackNightTest). */
@ExtendWith(TestGame.class)
class HuntTest {

    private static SoundEvent drone() {
        return BuiltInRegistries.f_256894_.m_7745_(new ResourceLocation("curator", "chase"));
    }

    private static Observer hunter(ServerPlayer player, double dz, Hunt hunt) {
        Observer observer = summon(Observer.class, "curator:observer", player.m_20185_(), player.m_20189_() + dz);
        observer.beginHunt(hunt);
        return observer;
    }

    @Test
    void itStopsWhenItsTimeRunsOutOrItLosesThem() {
        ServerPlayer player = fresh();
        // The assert message reads the first two Hunt arguments as 5 ticks standing and 10
        // chasing; the Observer is alive and hunting after 14 ticks and gone after 16.
        Observer timed = hunter(player, 40, new Hunt(5, 10, 100, 1.0, 1, 20, HuntTest::drone, ObserverPose.STANDING, 0));
        run("tick 14");
        assertTrue(timed.m_6084_() && timed.isHunting());
        run("tick 2");
        assertFalse(timed.m_6084_(), "5 ticks standing, 10 chasing");
        assertTrue(saw(player, "sound", "stop sound curator:chase"), "its drone stops");

        int x = (int) Math.floor(player.m_20185_());
        // Builds a stone wall at z 3, 7 blocks wide and 5 high, between the player and an Observer
        // summoned 10 blocks along z.
        for (int dx = -3; dx <= 3; dx++) {
            for (int y = 64; y <= 68; y++) {
                run("setblock " + (x + dx) + " " + y + " 3 minecraft:stone");
            }
        }
        // The wall hides the player, and the third argument, 30, is read as the ticks it may go
        // without sight: alive after 29 ticks, gone after 31.
        Observer blind = hunter(player, 10, new Hunt(0, 500, 30, 1.0, 1, 20, HuntTest::drone, ObserverPose.STANDING, 0));
        run("tick 29");
        assertTrue(blind.m_6084_());
        run("tick 2");
        assertFalse(blind.m_6084_(), "30 ticks without sight of them and it gives up");
    }
}
