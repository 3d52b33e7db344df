/*
 * Forces each world-disturbing event through the force helper and checks what changed behind the
 * player, who faces +z while everything is placed at negative z. The first test checks real
 * changes to the world: doors, a pet, leaves and a villager's sound. The second checks two changes
 * that only the player's own block updates show, while the level keeps the old blocks. The third
 * checks missing_time's clock jump, the distance moved, the hunger lost, the removed trunk and the
 * seated pet.
 */
package com.mimero.data.action;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 9, the world disturbed: disturb_world, move_pet, strip_leaves, distort_villager, put_out_light,
 *  false_block, missing_time — each through a shipped event, the player facing away (+z, things at -z). */
@ExtendWith(TestGame.class)
class DisturbanceActionsTest {

    /**
     * Reads the OPEN property of the block at the position, so the block there must carry that
     * property, such as a door half.
     */
    private static boolean open(ServerLevel level, int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_61143_(BlockStateProperties.OPEN);
    }

    @Test
    void thingsChangeWhereTheyAreNotWatched() {
        ServerPlayer player = fresh();
        ServerLevel level = player.m_284548_();
        int x = (int) Math.floor(player.m_20185_());
        run("setblock " + x + " 64 -8 minecraft:oak_door[half=lower]", "setblock " + x + " 65 -8 minecraft:oak_door[half=upper]");
        force("disturb_world");
        assertTrue(open(level, x, 64, -8) && open(level, x, 65, -8), "the door behind them stands open");
        // Two closed doors, one on each side at x + 5 and x - 5, and neither has been used by the
        // player.
        run("setblock " + (x + 5) + " 64 -8 minecraft:oak_door[half=lower]", "setblock " + (x - 5) + " 64 -8 minecraft:oak_door[half=lower]");
        // With no door used yet, the event refuses with the chat line asserted next.
        force("ambient/your_door");
        assertTrue(chat(player).contains("  — nothing nearby is one you have actually used yet"));
        // Using the x - 5 door twice opens it and then shuts it, so it counts as used but stands
        // closed; the forced event should then open that door and not the one at x + 5.
        run("use " + (x - 5) + " 64 -8", "use " + (x - 5) + " 64 -8", "/curator event force curator:ambient/your_door");
        assertTrue(open(level, x - 5, 64, -8) && !open(level, x + 5, 64, -8), "the door they use, not another");

        TamableAnimal pet = summon(TamableAnimal.class, "minecraft:wolf", x + 0.5, -9.5);
        BlockPos sat = pet.m_20183_();
        force("move_pet");
        assertFalse(sat.equals(pet.m_20183_()), "the pet is somewhere else");
        // The value checked against 18 and the negative result of m_20189_ keep the pet a short
        // way off and still behind the player.
        assertTrue(pet.m_20183_().m_123331_(sat) <= 18 && pet.m_20189_() < 0, "a short way off, still behind them");

        // Three leaves at distance 1 make an attached patch that should go, while the distance 5
        // leaf at x - 6 and the persistent leaf at x - 7 should both stay.
        for (int dx = -1; dx <= 1; dx++) {
            run("setblock " + (x + dx + 6) + " 66 -10 minecraft:oak_leaves[distance=1]");
        }
        run("setblock " + (x - 6) + " 66 -10 minecraft:oak_leaves[distance=5]",
                "setblock " + (x - 7) + " 66 -10 minecraft:oak_leaves[persistent=true,distance=1]");
        force("strip_leaves");
        for (int dx = -1; dx <= 1; dx++) {
            assertTrue(level.m_8055_(new BlockPos(x + dx + 6, 66, -10)).m_60795_(), "an attached patch is bitten out");
        }
        assertFalse(level.m_8055_(new BlockPos(x - 6, 66, -10)).m_60795_(), "loose leaves stay");
        assertFalse(level.m_8055_(new BlockPos(x - 7, 66, -10)).m_60795_(), "placed leaves stay");

        summon(net.minecraft.world.entity.npc.Villager.class, "minecraft:villager", x + 3.5, 8.5);
        force("distort_villager");
        // The villager sound is expected at the villager's exact spot, x + 3.5, 64.0, 8.5.
        assertTrue(saw(player, "sound", "minecraft:entity.villager.ambient at " + (x + 3.5) + " 64.0 8.5"), seen(player, "sound").toString());
    }

    @Test
    void oneSidedLiesLeaveTheWorldAlone() {
        ServerPlayer player = fresh();
        ServerLevel level = player.m_284548_();
        int x = (int) Math.floor(player.m_20185_());
        run("setblock " + (x + 3) + " 64 -9 minecraft:torch");
        force("put_out_light");
        // The player's own block record shows air where the torch is, while the level still holds
        // the torch.
        assertTrue(seen(player, "block").contains("block " + (x + 3) + " 64 -9 -> minecraft:air"), seen(player, "block").toString());
        assertFalse(level.m_8055_(new BlockPos(x + 3, 64, -9)).m_60795_(), "the torch still burns for everyone else");

        run("setblock " + (x - 3) + " 64 -9 minecraft:oak_door[half=lower]", "setblock " + (x - 3) + " 65 -9 minecraft:oak_door[half=upper]");
        force("false_block");
        // Both door halves must be reported open to the player, yet the level's door stays shut.
        assertTrue(saw(player, "block", "block " + (x - 3) + " 64 -9 -> minecraft:oak_door[open=true")
                && saw(player, "block", "block " + (x - 3) + " 65 -9 -> minecraft:oak_door[open=true"),
                seen(player, "block").toString());
        assertFalse(open(level, x - 3, 64, -9), "only their screen shows it open");
    }

    @Test
    void missingTimeTakesTheClockTheGroundAHungerATreeAndLeavesThePet() {
        ServerPlayer player = fresh();
        ServerLevel level = player.m_284548_();
        int x = (int) Math.floor(player.m_20185_());
        // A four-block log column at x + 4, z 4, from y 64 to 67, acts as the tree.
        for (int y = 64; y <= 67; y++) {
            run("setblock " + (x + 4) + " " + y + " 4 minecraft:oak_log");
        }
        TamableAnimal pet = summon(TamableAnimal.class, "minecraft:wolf", x + 10.5, 10.5);
        // The wolf is unseated first, so finding it seated afterwards shows that the event sat it
        // down.
        pet.setOrderedToSit(false);
        long day = level.m_46468_();
        int food = player.getFoodData().getFoodLevel();
        double bx = player.m_20185_();
        double bz = player.m_20189_();
        force("missing_time");
        assertTrue(saw(player, "packet", "DistortViewPacket"), "the screen blacks out");
        long jumped = level.m_46468_() - day;
        // The clock must jump 3000 to 9000 ticks, and the player must move 39 to 82 blocks.
        assertTrue(jumped >= 3000 && jumped <= 9000, "clock jumped " + jumped);
        double moved = Math.hypot(player.m_20185_() - bx, player.m_20189_() - bz);
        assertTrue(moved >= 39 && moved <= 82, "moved " + moved);
        // Hunger falls by 4 and stops at 0: a food level of 20 becomes 16, and a food level of 2
        // becomes 0.
        assertEquals(Math.max(0, food - 4), player.getFoodData().getFoodLevel());
        for (int y = 64; y <= 67; y++) {
            assertTrue(level.m_8055_(new BlockPos(x + 4, y, 4)).m_60795_(), "the trunk is gone at " + y);
        }
        assertTrue(pet.m_21825_(), "the pet sits");
        // The pet is left where the player stood before the event, within 0.01 on m_20185_.
        assertEquals(bx, pet.m_20185_(), 0.01, "where they stood");
        run("time " + day);
    }
}
