/*
 * Plays the gallery and the dream through commands and ticks, then reads back dimensions, profile
 * flags, packets and blocks. The gallery test places the structure, breaks its exhibit's glass,
 * and walks in. It checks that the hall cannot be edited or left early, waits for the approaching
 * Observer, and lets a second visitor in. It then stands over each blueprint block that has a
 * right-hand palette entry until the exit works. The dream test sends a player in alone and then
 * with a second sleeper, and checks that they are taken, placed apart and returned.
 */
package com.mimero.data.action;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.data.structure.StructureBlueprint;
import com.mimero.entity.mob.Observer;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ProfileFlag;
import com.mimero.world.GalleryWorld;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 9, the gallery (place_structure, the visit: entering, its presence, the errand tally, leaving, the
 *  exhibit's glass) and the dream. */
@ExtendWith(TestGame.class)
class GalleryAndDreamTest {

    /**
     * Returns the id string that the asserts compare with names such as curator:gallery and
     * minecraft:overworld.
     */
    private static String dimension(ServerPlayer player) {
        return player.m_9236_().m_46472_().m_135782_().toString();
    }

    @Test
    void theGalleryIsBuiltVisitedAndLeft() {
        ServerPlayer player = fresh();
        int x = (int) Math.floor(player.m_20185_());
        run("place " + x + " 64 3 minecraft:oak_planks", "/curator event force curator:place_structure");
        ObserverProfile profile = profile(player);
        assertTrue(profile.flag(ProfileFlag.GALLERY_PLACED));
        AABB bounds = profile.gallery().orElseThrow();
        ServerLevel world = player.m_284548_();
        // cx and cz are midpoints of f_82288_/f_82291_ and f_82290_/f_82293_; the gallery's
        // distance from the player must fall between 195 and 610.
        double cx = (bounds.f_82288_ + bounds.f_82291_) / 2;
        double cz = (bounds.f_82290_ + bounds.f_82293_) / 2;
        double far = Math.hypot(cx - player.m_20185_(), cz - player.m_20189_());
        assertTrue(far >= 195 && far <= 610, "far from the player: " + far);
        List<Observer> exhibits = world.m_45976_(Observer.class, bounds.m_82400_(2)).stream().filter(Observer::isExhibit).toList();
        assertEquals(1, exhibits.size(), "its exhibit stands inside");

        BlockPos at = exhibits.get(0).m_20183_();
        BlockPos glass = null;
        // Searches a 5 by 5 by 5 box around the exhibit, from one below it to three above it, for
        // the first Blocks.f_50058_ block, which is then broken.
        for (BlockPos pos : BlockPos.m_121940_(at.m_7918_(-2, -1, -2), at.m_7918_(2, 3, 2))) {
            if (world.m_8055_(pos).m_60713_(Blocks.f_50058_)) {
                glass = pos.m_7949_();
                break;
            }
        }
        run("break " + glass.m_123341_() + " " + glass.m_123342_() + " " + glass.m_123343_());
        assertFalse(exhibits.get(0).m_6084_(), "breaking its case lets it out");
        assertTrue(saw(player, "packet", "SpeakPacket"), "and it says so");

        // Standing one above f_82289_ at the gallery's centre is how the player walks in.
        run("tp " + cx + " " + (bounds.f_82289_ + 1) + " " + cz, "tick 20");
        assertEquals("curator:gallery", dimension(player), "walking in through its door");
        assertTrue(profile.flag(ProfileFlag.GALLERY_ENTERED));
        run("tick 20");
        assertTrue(saw(player, "packet", "ErrandPacket"), "the errand's tally is sent");
        ServerLevel inside = player.m_284548_();
        // Breaking and placing inside the gallery are both refused, so both blocks keep their old
        // state.
        run("break 3 8 8", "place 3 9 9 minecraft:stone");
        assertFalse(inside.m_8055_(new BlockPos(3, 8, 8)).m_60795_(), "nothing in here breaks");
        assertTrue(inside.m_8055_(new BlockPos(3, 9, 9)).m_60795_(), "nothing is added");
        StructureBlueprint hall = GalleryWorld.blueprint().orElseThrow();
        // middle and end come from the hall's size; the point at end - 2 is where the way out is
        // tried.
        int middle = hall.size().m_123341_() / 2;
        int end = hall.size().m_123343_();

        run("tp " + (middle + 0.5) + " 9 " + (end - 2 + 0.5), "tick 20");
        assertEquals("curator:gallery", dimension(player), "not before the errand is done");
        // Being sent back means m_20189_ ends up under half the hall's depth.
        assertTrue(player.m_20189_() < end / 2.0, "sent back to the near end");

        run("tick 900");
        assertTrue(player.m_284548_().m_45976_(Observer.class, player.m_20191_().m_82400_(16)).stream()
                .anyMatch(Observer::isApproaching), "after the grace period something stands behind them");
        Observer behind = inside.m_45976_(Observer.class, player.m_20191_().m_82400_(16)).stream()
                .filter(Observer::isApproaching).findFirst().orElseThrow();
        // A second player given the same gallery bounds walks in while the first is inside; the
        // Observer behind the first must stay.
        ServerPlayer visitor = join("Visitor");
        profile(visitor).rememberGallery(bounds);
        run("tp " + cx + " " + (bounds.f_82289_ + 1) + " " + cz, "tick 40", "as " + name(player));
        assertEquals("curator:gallery", dimension(visitor));
        assertTrue(behind.m_6084_(), "another visitor coming in leaves theirs standing");

        // Each blueprint block whose palette entry has a right side is stood over for 20 ticks,
        // and after all of them the exit lets the player out.
        for (StructureBlueprint.PlacedBlock block : hall.blocks()) {
            if (hall.palette().get(block.state()).right().isPresent()) {
                run("tp " + (block.pos().m_123341_() + 0.5) + " 9 " + (block.pos().m_123343_() + 0.5), "tick 20");
            }
        }
        assertTrue(seen(player, "packet").stream().filter(l -> l.equals("ErrandPacket")).count() >= 2);
        run("tp " + (middle + 0.5) + " 9 " + (end - 2 + 0.5), "tick 20");
        assertEquals("minecraft:overworld", dimension(player), "out once every memory is found");
        assertTrue(Math.abs(player.m_20185_() - cx) < 8, "back where they went in");
    }

    @Test
    void theDreamTakesSleepersAndWakesThem() {
        // A chance of 1.0 means the first sleep always dreams.
        config("dream", "chance", "1.0");
        ServerPlayer player = fresh();
        double x = player.m_20185_();
        run("/curator stage DREAMS", "tick 3");
        run("sleep", "wake");
        assertEquals("curator:dream", dimension(player));
        assertTrue(profile(player).flag(ProfileFlag.HAS_DREAMED));
        // In the dream, reaching 0.5, 209, -140 makes the watcher speak and wakes the player
        // within one tick.
        run("tp 0.5 209 -140", "tick 1");
        assertTrue(saw(player, "packet", "SpeakPacket"), "the watcher speaks");
        assertEquals("minecraft:overworld", dimension(player), "and they wake");
        assertEquals(x, player.m_20185_(), 0.5, "where they slept");

        // HAS_DREAMED is now set, and a second solo sleep stays in the overworld.
        run("sleep", "wake");
        assertEquals("minecraft:overworld", dimension(player), "only once");

        ServerPlayer other = join("Sleeper");
        try {
            // Sleeping as each player in turn before waking makes a shared night, which takes both
            // into the dream.
            run("sleep", "as Dev", "sleep", "as " + name(player), "sleep", "wake");
            assertEquals("curator:dream", dimension(player), "a shared night takes everyone under");
            assertEquals("curator:dream", dimension(other));
            assertTrue(player.m_20280_(other) > 100 * 100, "each in their own place");
            for (ServerPlayer dreamer : List.of(player, other)) {
                BlockPos at = dreamer.m_20183_();
                int pieces = 0;
                // Counts the positions in a 65 by 23 by 65 box, from 2 to 24 above each dreamer,
                // where m_60795_ is false.
                for (BlockPos pos : BlockPos.m_121940_(at.m_7918_(-32, 2, -32), at.m_7918_(32, 24, 32))) {
                    pieces += dreamer.m_284548_().m_8055_(pos).m_60795_() ? 0 : 1;
                }
                assertTrue(pieces > 0, "its pieces stand around each dreamer");
            }
            // 2400 ticks is long enough for the dream to end on its own.
            run("tick 2400");
            assertEquals("minecraft:overworld", dimension(player), "the dream runs out");
            assertEquals("minecraft:overworld", dimension(other));
        } finally {
            // Wakes Dev even when an assert fails, so later tests do not start with a sleeper.
            run("as Dev", "wake");
        }
        run("/curator stage DREAMS", "tick 3");
        // Entering the DREAMS stage again must show the arrival line on the client HUD.
        assertTrue(clientSaw("hud", "\"Sleep. I'll be there.\""), "arrival/dreams names its line, weight 0 or not");
    }
}
