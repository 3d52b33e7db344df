package com.mimero.core;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * World geometry answers shared across subsystems: where the ground is, and whether a body fits
 * somewhere.
 */
public final class Surfaces {

    /** The default body height clearance is measured with, in blocks. */
    private static final double BODY = 2.0;

    /** How high above the given y to start looking for a footing. */
    private static final int REACH_UP = 2;

    /** How far below the given y to keep looking for a footing. */
    private static final int REACH_DOWN = 12;

    private Surfaces() {}

    /**
     * The y a body can stand at on {@code x} and {@code z}. Searched down from the heightmap
     * that ignores leaves, skipping anything under it that does not count as ground.
     */
    public static int groundY(LevelReader level, int x, int z) {
        // The search starts at the heightmap that ignores leaves, so a canopy above the ground is
        // not taken as the surface.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(
                x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
        while (cursor.m_123342_() > level.m_141937_()) {
            // The block below the cursor is tested, and the cursor's own y is returned. The result
            // is therefore the y of the feet, one above the ground block.
            if (isGround(level.m_8055_(cursor.m_7495_()))) {
                return cursor.m_123342_();
            }
            cursor.m_122173_(Direction.DOWN);
        }
        // When nothing counts as ground, the loop stops at the world's minimum y and returns that
        // y. This looks the same as a real footing.
        return cursor.m_123342_();
    }

    /** Whether the default body fits at {@code x}, {@code y} and {@code z}. */
    public static boolean standable(LevelReader level, double x, double y, double z) {
        return standable(level, x, y, z, BODY);
    }

    /** Whether a space {@code height} tall fits at {@code x}, {@code y} and {@code z}. */
    public static boolean standable(LevelReader level, double x, double y, double z, double height) {
        // One sample is taken at the middle of each block the body spans. A height of 2 samples
        // y+0.5 and y+1.5; a height of 2.5 also takes only those two. A height of 0.5 or less
        // samples nothing and always fits.
        for (double up = 0.5; up < height; up += 1.0) {
            if (level.m_8055_(BlockPos.m_274561_(x, y + up, z)).m_280555_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A y near {@code y} where a body fits: ground under its feet and empty space to stand in.
     * Searched downward, starting slightly above {@code y}.
     */
    public static OptionalInt footingNear(LevelReader level, double x, double y, double z, double height) {
        // The range is inclusive and searched top down, so the highest footing wins. For example,
        // y = 64.7 scans from 66 down to 52.
        int from = Mth.m_14107_(y) + REACH_UP;
        // The +1 keeps the ground probe at at-1 at or above the world's minimum y.
        int to = Math.max(level.m_141937_() + 1, Mth.m_14107_(y) - REACH_DOWN);
        for (int at = from; at >= to; at--) {
            if (isGround(level.m_8055_(BlockPos.m_274561_(x, at - 1.0, z)))
                    && standable(level, x, at, z, height)) {
                return OptionalInt.of(at);
            }
        }
        return OptionalInt.empty();
    }

    private static boolean isGround(BlockState state) {
        // Blocks in either of the two tags never count as ground, even when they pass the first
        // check.
        return state.m_280555_()
                && !state.m_204336_(BlockTags.f_13106_)
                && !state.m_204336_(BlockTags.f_13035_);
    }
}
