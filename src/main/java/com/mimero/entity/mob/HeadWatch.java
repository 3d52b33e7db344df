package com.mimero.entity.mob;

import net.minecraft.world.entity.Mob;

/**
 * Turns an entity's head toward the nearest player in range, with no movement of its own.
 * The turn is capped at {@link #TURN_DEGREES} per tick, so it turns toward the watcher
 * rather than snapping to them.
 */
final class HeadWatch {

    /** Slow head turn speed, in degrees. */
    private static final float TURN_DEGREES = 2.0F;

    private static final double RANGE = 192.0;

    private HeadWatch() {}

    static void follow(Mob mob) {
        // Nearest player within 192 blocks; with none in range the head stays where it is.
        final var watcher = mob.m_9236_().m_45930_(mob, RANGE);
        if (watcher != null) {
            mob.m_21563_().m_24960_(watcher, TURN_DEGREES, TURN_DEGREES);
        }
    }
}
