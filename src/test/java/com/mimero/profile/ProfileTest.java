/*
 * Tests the observer profile kept on each player and what ordinary play writes into it. The first
 * test sets up a stage, a fired event with a pending follow-up, a first meal, a gallery box, a
 * door use and a death. It then checks all of these survive both respawn and leaving and
 * rejoining. The second test scripts mining, placing, eating, door and chest use, travel, kills
 * and a death, then checks each metric, first-time memory and habit count. The third test drives
 * HabitMemory alone: counting per site and per dimension, forgetting sites when its table is full,
 * and save/load.
 */
package com.mimero.profile;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.stage.Stage;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Jobs 3 and 4: the profile on the player, and what play records in it. */
@ExtendWith(TestGame.class)
class ProfileTest {

    private static final ResourceLocation OVERWORLD = new ResourceLocation("minecraft", "overworld");
    private static final ResourceLocation SCHEDULE = new ResourceLocation("curator", "schedule_event");

    @Test
    void profileIsSavedWithThePlayerAndCopiedOnRespawn() {
        ServerPlayer player = fresh();
        String name = name(player);
        // The forced schedule_event, run at CONTACT, leaves a fired event and a pending entry for
        // assertCarried to find.
        run("/curator stage CONTACT", "/curator event force curator:schedule_event", "eat minecraft:bread");
        profile(player).rememberGallery(new AABB(1, 2, 3, 8, 9, 10));
        int x = (int) player.m_20185_();
        run("setblock " + x + " 64 3 minecraft:oak_door", "use " + x + " 64 3", "die", "respawn");
        // Respawn yields a new ServerPlayer object, so the profile must have been copied across to
        // it.
        ServerPlayer back = host().player();
        assertNotSame(player, back);
        assertCarried(profile(back), new BlockPos(x, 64, 3));

        // Leaving and joining again makes the profile come back from the player's saved data
        // rather than from memory.
        run("leave " + name, "join " + name, "as " + name);
        assertCarried(profile(host().player()), new BlockPos(x, 64, 3));
    }

    /**
     * Shared checks on everything the first test put into the profile before a respawn or a
     * rejoin.
     */
    private static void assertCarried(ObserverProfile profile, BlockPos door) {
        assertEquals(Stage.CONTACT, profile.stage());
        assertTrue(profile.flag(ProfileFlag.HAS_BEEN_ADDRESSED), "set by arrival/contact");
        assertEquals(1, profile.metric(ProfileMetric.DEATHS));
        assertEquals(1, profile.habits().uses(HabitKind.DOOR, OVERWORLD, door));
        assertEquals(Optional.of(new ResourceLocation("minecraft", "bread")), profile.memory(GalleryMemory.FIRST_MEAL));
        assertEquals(Optional.of(new AABB(1, 2, 3, 8, 9, 10).toString()), profile.gallery().map(AABB::toString));
        assertTrue(profile.eventMemory().hasFired(SCHEDULE));
        assertFalse(profile.pendingEvents().isEmpty());
    }

    @Test
    void playIsRecorded() {
        ServerPlayer player = fresh();
        int x = (int) player.m_20185_();
        run("setblock " + (x + 3) + " 64 0 minecraft:oak_log", "break " + (x + 3) + " 64 0",
                "setblock " + (x + 4) + " 64 0 minecraft:coal_ore", "break " + (x + 4) + " 64 0",
                "setblock " + (x + 5) + " 64 0 minecraft:birch_log", "break " + (x + 5) + " 64 0",
                "break " + (x + 2) + " 50 3", "break " + (x + 2) + " 50 4",
                "place " + (x + 3) + " 64 2 minecraft:red_bed", "place " + (x + 4) + " 64 2 minecraft:chest",
                "place " + (x + 5) + " 64 2 minecraft:oak_planks", "place " + (x + 6) + " 64 2 minecraft:stone",
                "eat minecraft:bread", "eat minecraft:apple", "eat minecraft:ender_eye",
                "setblock " + (x + 3) + " 64 -3 minecraft:oak_door", "use " + (x + 3) + " 64 -3",
                "use " + (x + 3) + " 64 -3", "setblock " + (x + 4) + " 64 -3 minecraft:iron_door",
                "use " + (x + 4) + " 64 -3", "use " + (x + 4) + " 64 2",
                "tick 20", "tp " + (x + 10.5) + " 64 0.5", "tick 20", "tp " + (x + 100.5) + " 64 0.5", "tick 20",
                "kill", "kill", "die");
        ObserverProfile profile = profile(player);
        // Five mined: three blocks at y 64 and two underground at y 50; four placed; two kills;
        // one death.
        assertEquals(5, profile.metric(ProfileMetric.BLOCKS_MINED));
        assertEquals(4, profile.metric(ProfileMetric.BLOCKS_PLACED));
        assertEquals(2, profile.metric(ProfileMetric.HOSTILES_KILLED));
        assertEquals(1, profile.metric(ProfileMetric.DEATHS));
        // Only the 10-block move counts, since the 90-block jump is treated as a teleport.
        assertEquals(10, profile.metric(ProfileMetric.DISTANCE_TRAVELLED), 0.01, "the 90-block jump is a teleport");
        assertEquals("minecraft:oak_log", memory(profile, GalleryMemory.FIRST_LOG));
        assertEquals("minecraft:coal_ore", memory(profile, GalleryMemory.FIRST_ORE));
        assertEquals("minecraft:red_bed", memory(profile, GalleryMemory.FIRST_BED));
        assertEquals("minecraft:chest", memory(profile, GalleryMemory.FIRST_CHEST));
        assertEquals("minecraft:oak_planks", memory(profile, GalleryMemory.FIRST_BUILDING_BLOCK));
        assertEquals("minecraft:bread", memory(profile, GalleryMemory.FIRST_MEAL));
        HabitMemory habits = profile.habits();
        assertEquals(2, habits.uses(HabitKind.DOOR, OVERWORLD, new BlockPos(x + 3, 64, -3)));
        // The chest at x+4, 64, 2 counts one container use, while the iron door counts no door
        // use.
        assertEquals(0, habits.uses(HabitKind.DOOR, OVERWORLD, new BlockPos(x + 4, 64, -3)), "iron doors don't open by hand");
        assertEquals(1, habits.uses(HabitKind.CONTAINER, OVERWORLD, new BlockPos(x + 4, 64, 2)));
        // Underground breaks are keyed by chunk centre at y 0; for x + 2 = 37 that is 37 >> 4 << 4
        // = 32, plus 8 gives 40, and z 3 and 4 both give 8, so the two breaks share one site.
        assertEquals(2, habits.uses(HabitKind.MINE, OVERWORLD, new BlockPos(((x + 2) >> 4 << 4) + 8, 0, 8)),
                "underground breaks count per chunk; the open-sky ones not at all");
    }

    /**
     * Renders a missing memory as "(none)", so a failed assert shows readable text.
     */
    private static String memory(ObserverProfile profile, GalleryMemory memory) {
        return profile.memory(memory).map(ResourceLocation::toString).orElse("(none)");
    }

    @Test
    void habitsAreCountedPerSiteAndBounded() {
        HabitMemory habits = new HabitMemory();
        ResourceLocation nether = new ResourceLocation("minecraft", "the_nether");
        BlockPos door = new BlockPos(10, 64, 0);
        for (int i = 0; i < 3; i++) {
            habits.record(HabitKind.DOOR, OVERWORLD, door);
        }
        habits.record(HabitKind.DOOR, nether, door);
        habits.record(HabitKind.DOOR, OVERWORLD, new BlockPos(40, 64, 0));
        assertEquals(3, habits.uses(HabitKind.DOOR, OVERWORLD, door));
        assertEquals(Optional.of(door), habits.mostUsed(HabitKind.DOOR, OVERWORLD));
        assertFalse(habits.hasHabitNear(HabitKind.CONTAINER, OVERWORLD, door, 5, 1));
        // The nether holds only the door at x 10, 30 blocks from x 40, so no door habit is found
        // within radius 5 there.
        assertFalse(habits.hasHabitNear(HabitKind.DOOR, nether, new BlockPos(40, 64, 0), 5, 1));

        // Fills the MINE table with 32 chunk sites at 2 uses each; the next site, at 1 use, is the
        // least used and is the one forgotten.
        for (int i = 0; i < 32; i++) {
            habits.record(HabitKind.MINE, OVERWORLD, new BlockPos(i * 16, 0, 0));
            habits.record(HabitKind.MINE, OVERWORLD, new BlockPos(i * 16, 0, 0));
        }
        habits.record(HabitKind.MINE, OVERWORLD, new BlockPos(0, 0, 999));
        assertEquals(0, habits.uses(HabitKind.MINE, OVERWORLD, new BlockPos(0, 0, 999)),
                "a full table forgets the least used");
        // Save and load keep counts per dimension and keep the last MINE site, at 16 × 31, with
        // its 2 uses.
        HabitMemory copy = new HabitMemory();
        copy.load(habits.save());
        assertEquals(3, copy.uses(HabitKind.DOOR, OVERWORLD, door));
        assertEquals(1, copy.uses(HabitKind.DOOR, nether, door));
        assertEquals(2, copy.uses(HabitKind.MINE, OVERWORLD, new BlockPos(16 * 31, 0, 0)));
    }
}
