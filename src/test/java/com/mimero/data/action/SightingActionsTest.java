/*
 * Drives the Observer's shipped events through the TestGame harness and checks what players meet
 * in the world and in their own entity, sound and packet logs. Each test starts from a fresh
 * player, forces events by id, moves time on with "tick N" commands, and reads back the Observers
 * near a player or the logged lines. The first test goes from a lone sighting, to one sent only to
 * its viewer, to one sighting shared by two players. The second walls off an approaching Observer
 * to see it open a door, and the third covers a chase and the collective hunt.
 */
package com.mimero.data.action;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.entity.mob.Observer;
import com.mimero.profile.ProfileFlag;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.host.HostLog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 9, the Observer seen: spawn_observer (and unshared), shared_sighting, mimic, approach, start_chase,
 *  collective_hunt — each through a shipped event. */
@ExtendWith(TestGame.class)
class SightingActionsTest {

    @Test
    void itIsSeenByOneOrByAll() {
        ServerPlayer player = fresh();
        force("spawn_observer");
        List<Observer> spawned = observers(player);
        assertEquals(1, spawned.size());
        assertTrue(spawned.get(0).isSighting());
        // Taking the square root turns the squared distance between Observer and player into
        // blocks; the event must place the Observer 24 to 49 blocks away.
        double away = Math.sqrt(spawned.get(0).m_20280_(player));
        assertTrue(away >= 24 && away <= 49, "within the sighting band: " + away);
        assertTrue(saw(player, "entity", "added curator:observer"));
        // 241 ticks outlasts the sighting's lifespan, so no Observer may be left near the player
        // afterwards.
        run("tick 241");
        assertTrue(observers(player).isEmpty(), "gone after its lifespan");

        // The unshared variant exists only as entity packets sent to this viewer: none is found in
        // the world, yet the viewer's log holds an "add entity <id> curator:observer" line.
        force("spawn_observer_unshared");
        assertTrue(observers(player).isEmpty(), "never in the world");
        assertTrue(seen(player, "entity").stream().anyMatch(l -> l.matches("add entity \\d+ curator:observer .*")));
        // The unshared show is still running here, so mimic must add nothing for this viewer.
        force("mimic");
        assertTrue(seen(player, "entity").stream().noneMatch(l -> l.contains("curator:mimic")),
                "one show at a time for a viewer");
        run("tick 241");
        // Once the lifespan is over, the viewer is sent a removal for the entity that never
        // existed in the world.
        assertTrue(seen(player, "entity").stream().anyMatch(l -> l.startsWith("remove entities")));

        ServerPlayer other = join("Witness");
        run("tp " + player.m_20185_() + " 64 300.5", "as " + name(player));
        HostLog.clear();
        force("shared_sighting");
        assertTrue(saw(player, "sound", "minecraft:ambient.cave") && saw(other, "sound", "minecraft:ambient.cave"),
                "everyone in the level hears it");
        assertTrue(saw(player, "entity", "added curator:observer") && saw(other, "entity", "added curator:observer"),
                "one Observer, in the world, for all of them");
        // The first player in the level's player list is the one the shared Observer is expected
        // to face.
        ServerPlayer first = player.m_284548_().m_6907_().get(0);
        // The box around that player is grown by 1e5 in every direction, so the search finds the
        // level's sighting Observer wherever it spawned.
        Observer shared = player.m_284548_().m_45976_(Observer.class, first.m_20191_().m_82400_(1e5)).stream()
                .filter(Observer::isSighting).findFirst().orElseThrow();
        double yaw = Math.toRadians(shared.m_146908_());
        double dx = first.m_20185_() - shared.m_20185_();
        double dz = first.m_20189_() - shared.m_20189_();
        // Projects the unit vector towards the player onto the Observer's facing vector (-sin yaw,
        // cos yaw); a result of 1 within 0.01 means it looks straight at them. For example, yaw 0
        // faces +z, so a player due +z gives (0·dx + 1·dz) / |dz| = 1.
        assertEquals(1, (-Math.sin(yaw) * dx + Math.cos(yaw) * dz) / Math.hypot(dx, dz), 0.01, "it faces the first of them");

        // No show is running now, so mimic reaches this player as an added entity while the other
        // player's log stays free of it.
        force("mimic");
        String mimic = seen(player, "entity").stream().filter(l -> l.contains("curator:mimic")).findFirst().orElseThrow();
        assertTrue(mimic.startsWith("add entity"), mimic);
        assertTrue(seen(other, "entity").stream().noneMatch(l -> l.contains("curator:mimic")), "the viewer's alone");
    }

    @Test
    void approachStepsCloserUnwatchedOpensADoorAndScares() {
        ServerPlayer player = fresh();
        int x = (int) Math.floor(player.m_20185_());
        force("approach");
        Observer observer = observers(player).get(0);
        assertTrue(observer.isApproaching());
        run("tick 30");
        assertTrue(profile(player).flag(ProfileFlag.HAS_SEEN_OBSERVER), "noticed");
        int ox = (int) Math.floor(observer.m_20185_());
        int wall = (int) Math.floor(observer.m_20189_()) - 2;
        for (int dx = -12; dx <= 12; dx++) {
            for (int y = 64; y <= 70; y++) {
                String block = dx == 0 && y == 64 ? "minecraft:oak_door[half=lower]"
                        : dx == 0 && y == 65 ? "minecraft:oak_door[half=upper]" : "minecraft:stone";
                run("setblock " + (ox + dx) + " " + y + " " + wall + " " + block);
            }
        }
        run("tp " + (x + 0.5) + " 64 0.5 180 0", "tick 70");
        assertTrue(player.m_284548_().m_8055_(new BlockPos(ox, 64, wall)).m_61143_(BlockStateProperties.OPEN),
                "after two refused steps it opened the door in its way");
        run("tick 400");
        assertTrue(seen(player, "packet").stream().filter(l -> l.equals("PulsePacket")).count() >= 5, "a pulse a step");
        assertTrue(saw(player, "packet", "ScarePacket"));
        assertTrue(observers(player).isEmpty(), "done once it reached them");
    }

    @Test
    void chasesStandThenRunAndStrike() {
        ServerPlayer player = fresh();
        force("start_chase");
        Observer hunter = observers(player).get(0);
        assertTrue(hunter.isHunting());
        double start = hunter.m_20280_(player);
        run("tick 150");
        assertEquals(start, hunter.m_20280_(player), 0.01, "it stands still first");
        assertTrue(saw(player, "sound", "curator:chase"), "the drone starts");
        run("tick 110");
        assertTrue(player.m_21223_() < 20, "it reached them and struck");

        ServerPlayer other = join("Quarry");
        run("as " + name(player), "/curator event force curator:collective_hunt");
        assertEquals(1, observers(other).stream().filter(Observer::isHunting).count(), "one for each player");
        assertEquals(1, observers(player).stream().filter(Observer::isHunting).count(), "the old one cleared first");
    }
}
