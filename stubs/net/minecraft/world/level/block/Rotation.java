// Stand-in for Minecraft's Rotation (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

/** A quarter-turn count about the vertical axis, seen from above. */
public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public static Rotation m_221990_(RandomSource random) {
        return values()[random.m_188503_(values().length)];
    }

    /** The direction turned by this rotation; up and down stay. */
    public Direction m_55954_(Direction direction) {
        if (direction == Direction.UP || direction == Direction.DOWN) {
            return direction;
        }
        return switch (this) {
            case NONE -> direction;
            case CLOCKWISE_90 -> direction.m_122427_();
            case CLOCKWISE_180 -> direction.m_122424_();
            case COUNTERCLOCKWISE_90 -> direction.m_122428_();
        };
    }
}
