/*
 * Summons one Observer near a new player, lets 1200 ticks pass, and reads its behaviour choices
 * back out of the log, checking each against the registered behaviours.
 */
package com.mimero.ai;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.entity.mob.Observer;
import com.mimero.profile.ProfileFlag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 10: an Observer left to itself picks among the registered behaviours, one window after another. */
@ExtendWith(TestGame.class)
class ObserverAiTest {

    @Test
    void aFreeObserverKeepsChoosingBehaviours() {
        ServerPlayer player = fresh();
        // 20 blocks from the player along z, as summon takes its last two arguments as x and z.
        summon(Observer.class, "curator:observer", player.m_20185_(), player.m_20189_() + 20);
        // Every test shares the log, so only text written after this offset is searched.
        int from = log().length();
        run("tick 1200");
        List<String> picks = new ArrayList<>();
        Matcher m = Pattern.compile("behaviour: (curator:[a-z_]+) \\[").matcher(log().substring(from));
        while (m.find()) {
            picks.add(m.group(1));
        }
        Set<String> known = new HashSet<>();
        ObserverBehaviors.all().forEach(b -> known.add(b.id().toString()));
        assertTrue(known.containsAll(picks), picks.toString());
        // Windows of at most 500 ticks must end by tick 500 and again by tick 1000, so 1200 ticks
        // hold at least two choices.
        assertTrue(picks.size() >= 2, "each window of at most 500 ticks ends in a new choice: " + picks);
        assertNotEquals("curator:vanish", picks.get(0), "it does not vanish while it is watched");
        assertTrue(profile(player).flag(ProfileFlag.HAS_SEEN_OBSERVER), "standing in their view, it was seen");
    }
}
