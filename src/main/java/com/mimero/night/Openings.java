package com.mimero.night;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Finds the nearest opening around a player — a pane of glass or bars, or the lower half of a
 * door — with open air two blocks deep on both sides, and which side of it faces away from
 * the player. Returns null when there is none.
 */
public final class Openings {

    /** How far up and down from the player the search reaches. */
    private static final int VERTICAL = 3;

    private Openings() {
    }

    public record Opening(BlockPos pos, Direction outward) {
    }

    /** The nearest pane of glass or bars with open air on both sides, within reach. */
    @Nullable
    public static Opening window(ServerPlayer player, int radius) {
        return search(player, radius, Openings::isPane);
    }

    /** The nearest door, by its lower half, with open air on both sides, within reach. */
    @Nullable
    public static Opening door(ServerPlayer player, int radius) {
        // Only the lower half matches, so each door is counted once.
        return search(player, radius, state -> state.m_60734_() instanceof DoorBlock
                && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER);
    }

    private static boolean isPane(BlockState state) {
        return state.m_60734_() instanceof AbstractGlassBlock
                || state.m_60734_() instanceof IronBarsBlock;
    }

    @Nullable
    private static Opening search(ServerPlayer player, int radius, Predicate<BlockState> matches) {
        Level level = player.m_9236_();
        BlockPos origin = player.m_20183_();
        Vec3 eyes = player.m_146892_();

        Opening best = null;
        double bestDistance = Double.MAX_VALUE;
        // A box (2*radius+1) wide and 7 tall. With radius 4 that is 9×7×9 = 567 positions.
        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-radius, -VERTICAL, -radius),
                origin.m_7918_(radius, VERTICAL, radius))) {
            if (!matches.test(level.m_8055_(pos))) continue;
            Direction outward = outwardFrom(level, pos, eyes);
            if (outward == null) continue;
            // Squared distance from the eyes, used only for comparison.
            double distance = eyes.m_82557_(Vec3.m_82512_(pos));
            // Strict comparison keeps the first one found on ties.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Opening(pos.m_7949_(), outward);
            }
        }
        return best;
    }

    /**
     * Which horizontal side is outside: open on that side and the opposite one, and with the
     * neighbour on that side furthest from the player's eyes compared to the opposite one.
     */
    @Nullable
    private static Direction outwardFrom(Level level, BlockPos pos, Vec3 eyes) {
        Direction best = null;
        // Starting at 0 means a side wins only when its neighbour is strictly further from the
        // eyes. A pane seen side-on yields no side and is skipped. Eyes 2 blocks west of a pane
        // give squared distances 9 east and 1 west, a gain of 8, so east is outward.
        double bestGain = 0;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            // Both the side and its opposite must be open, or it is not an opening between two
            // spaces.
            if (!clear(level, pos, side) || !clear(level, pos, side.m_122424_())) continue;
            double away = eyes.m_82557_(Vec3.m_82512_(pos.m_121945_(side)));
            double towards = eyes.m_82557_(Vec3.m_82512_(pos.m_121945_(side.m_122424_())));
            if (away - towards > bestGain) {
                bestGain = away - towards;
                best = side;
            }
        }
        return best;
    }

    private static boolean clear(Level level, BlockPos pos, Direction side) {
        // Open air one and two blocks out on that side.
        return level.m_8055_(pos.m_121945_(side)).m_60795_()
                && level.m_8055_(pos.m_5484_(side, 2)).m_60795_();
    }
}
