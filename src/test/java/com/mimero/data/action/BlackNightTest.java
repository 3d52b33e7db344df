/*
 * Drives the Black Night event through commands and ticks and checks what it leaves behind:
 * packets, profile flags, runtime state, Observers, sounds, blocks and chat. The first test builds
 * a hut around the player, forces the event at night and steps the clock in fixed amounts through
 * the visit, the knocks, the break-in, the retreat and dawn. The second test checks the refusals
 * by day and late at night, then the acts the Night blocks, rejoining, and the scheduler held off
 * until dawn. Both tests save the day time first and restore it in finally, because the game is
 * shared with other tests.
 */
package com.mimero.data.action;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.entity.mob.Observer;
import com.mimero.night.BlackNightRuntime;
import com.mimero.profile.ProfileFlag;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.host.HostLog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 9, the Black Night: its rules, the visitor at the door, its knocks and the break-in. */
@ExtendWith(TestGame.class)
class BlackNightTest {

    /**
     * A roofed stone hut around the player (walls 4 out, y 64..68, roof 69), its door on the +z
     * side with an open transom over it: the break-in's hole is two blocks high and the Observer
     * 3.6 tall, so it sees in through the transom.
     */
    static void house(int x, int z) {
        // Every column of the 9 by 9 square gets a stone roof at y 69, but only the ring where
        // |dx| or |dz| is 4 gets walls.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                run("setblock " + (x + dx) + " 69 " + (z + dz) + " minecraft:stone");
                if (Math.abs(dx) == 4 || Math.abs(dz) == 4) {
                    for (int y = 64; y <= 68; y++) {
                        // In the doorway column (dx 0, dz 4), y 64 and y 65 hold the two door
                        // halves, y 66 and y 67 stay air as the transom, and y 68 is stone. For
                        // example, y 66 fails the first two tests and passes y < 68, so it becomes
                        // air.
                        String block = dx == 0 && dz == 4 && y == 64 ? "minecraft:oak_door[half=lower]"
                                : dx == 0 && dz == 4 && y == 65 ? "minecraft:oak_door[half=upper]"
                                : dx == 0 && dz == 4 && y < 68 ? "minecraft:air" : "minecraft:stone";
                        run("setblock " + (x + dx) + " " + y + " " + (z + dz) + " " + block);
                    }
                }
            }
        }
    }

    @Test
    void itComesToTheDoorKnocksAndBreaksIn() {
        ServerPlayer player = fresh();
        ServerLevel level = player.m_284548_();
        int x = (int) Math.floor(player.m_20185_());
        // Saved so that finally can put the clock back.
        long day = level.m_46468_();
        house(x, 0);
        try {
            // 14000 leaves enough night for the event to start; the second test shows that at
            // 21000 it refuses, with 2000 ticks left when it needs 3000.
            run("time 14000", "/curator event force curator:black_night");
            assertTrue(saw(player, "packet", "BlackNightPacket"));
            assertTrue(profile(player).flag(ProfileFlag.BLACK_NIGHT));
            assertTrue(BlackNightRuntime.get().isUnder(player));

            // The tick counts add up: the visitor is at the door by 610 ticks, the three knocks
            // have sounded by 660, the door still stands at 1760 and is open at 1820.
            run("tick 610");
            assertTrue(observers(player).stream().anyMatch(Observer::isVigil), "it stands outside the door");
            assertTrue(saw(player, "packet", "SpeakPacket"), "the house speaks as it comes");
            run("tick 50");
            assertEquals(3, seen(player, "sound").stream().filter(l -> l.contains("curator:door_knock")).count(),
                    "three knocks at the door");

            run("tick 1100");
            assertFalse(level.m_8055_(new BlockPos(x, 64, 4)).m_60795_(), "not yet");
            run("tick 60");
            // x + 1 at y 65 is wall stone beside the upper door half, so its removal shows that
            // the hole was widened past the door itself.
            assertTrue(level.m_8055_(new BlockPos(x, 64, 4)).m_60795_() && level.m_8055_(new BlockPos(x + 1, 65, 4)).m_60795_(),
                    "the doorway is broken open, three wide and two high");
            assertTrue(observers(player).stream().anyMatch(Observer::isHunting), "and it comes in");
            run("tick 200");
            assertTrue(player.m_21223_() >= 10 && player.m_21223_() < 20, "it takes what it came for: " + player.m_21223_());
            assertTrue(observers(player).stream().noneMatch(Observer::isHunting));
            assertEquals(1, observers(player).stream().filter(Observer::isSighting).count(), "one left watching");
            // 2020 ticks have passed since the force; 6970 more makes 8990 and the Night still
            // holds, while 20 more makes 9010 and it is over, so dawn falls between the two.
            run("tick 6970");
            assertTrue(BlackNightRuntime.get().isUnder(player), "let go, but still under the Night");
            // The whole run holds only one BlackNightPacket, so the packet is not sent again while
            // the Night lasts.
            assertEquals(1, seen(player, "packet").stream().filter(l -> l.equals("BlackNightPacket")).count());
            run("tick 20");
            assertFalse(BlackNightRuntime.get().isUnder(player), "until dawn");
        } finally {
            run("time " + day);
        }
    }

    @Test
    void theNightForbidsSleepFightsAndMonstersAndNeedsNight() {
        ServerPlayer player = fresh();
        ServerLevel level = player.m_284548_();
        long day = level.m_46468_();
        try {
            // Two refusals: at time 1000 it is day, and at 21000 only 2000 ticks of night remain
            // against the 3000 needed.
            run("time 1000", "/curator event force curator:black_night", "time 21000",
                    "/curator event force curator:black_night");
            assertTrue(chat(player).contains("  — it is daytime — the black night needs night"), chat(player).toString());
            assertTrue(chat(player).contains("  — not enough night left (2000 ticks, needs 3000)"));
            assertFalse(BlackNightRuntime.get().isUnder(player));

            Villager villager = summon(Villager.class, "minecraft:villager", player.m_20185_() + 2, player.m_20189_());
            // Each action after the force should be stopped or cancelled under the Night, and the
            // next three asserts check each one.
            run("time 14000", "/curator event force curator:black_night", "sleep", "attack", "kill");
            assertTrue(chat(player).contains("You can't sleep now (NOT_SAFE)"));
            // Equal m_21233_ and m_21223_ values on the villager mean the attack changed nothing.
            assertEquals(villager.m_21233_(), villager.m_21223_(), "its blows land on nothing");
            assertEquals(0, profile(player).metric(com.mimero.profile.ProfileMetric.HOSTILES_KILLED),
                    "no monster joins near them");
            assertTrue(BlackNightRuntime.get().blanks(player, villager));
            assertTrue(BlackNightRuntime.get().frozen(villager) && !BlackNightRuntime.get().frozen(player));
            String name = name(player);
            // Leaving and joining again under the same name, after clearing the host log, checks
            // that the Night's packet is sent again on join.
            run("leave " + name);
            HostLog.clear();
            player = join(name);
            assertTrue(saw(player, "packet", "BlackNightPacket"), "back in the world, back under it");

            // The scheduler is made to attempt every time, so no ambient entries during the Night
            // is down to the Night and not to chance.
            config("scheduler", "enabled", "true");
            config("scheduler", "attempt_chance", "1.0");
            run("/curator stage RECOGNITION");
            int from = log().length();
            run("tick 200");
            assertFalse(log().substring(from).contains("for " + name + " [stage"), "nothing ambient under it");
            // 200 + 8800 = 9000 ticks after time 14000 brings the clock to 23000, past the Night's
            // end found in the first test.
            run("tick 8800");
            assertFalse(BlackNightRuntime.get().isUnder(player), "over at dawn");
            assertTrue(log().substring(from).contains("for " + name + " [stage"), "then the world goes on");
        } finally {
            run("time " + day);
        }
    }
}
