package com.mimero.entity.mob;

import com.mimero.ai.perception.SightPerception;
import com.mimero.profile.Witnessed;

/**
 * One fleeting look: the Observer stands for a limited number of ticks, then vanishes.
 * It also vanishes early once it has been noticed and the player looks away.
 */
final class Glimpse {

    /** Look range for spotting a witness. */
    private static final double RANGE = 128.0;
    /** A near-perfect forward look is needed to count as being looked at. */
    private static final double DOT = 0.94;
    /** Ticks of being looked at before it counts as noticed. */
    private static final int NOTICED_TICKS = 10;
    private static final SightPerception SIGHT = new SightPerception();

    private int ticksLeft;
    /**
     * Counts every tick spent being looked at, not consecutive ones; looking away never resets it.
     */
    private int seenTicks;

    Glimpse(int ticks) {
        // Clamped to at least 1, so a zero or negative length still ends on the first tick.
        this.ticksLeft = Math.max(1, ticks);
    }

    /** Advance one tick. Returns {@code true} once it is time to despawn. */
    boolean tick(Observer observer) {
        // Counts down before anything else, so Glimpse(n) ends on its n-th tick whether or not it
        // was noticed.
        if (--ticksLeft <= 0) {
            return true;
        }
        final var watcher =
                observer.m_9236_().m_45930_(observer, RANGE);
        if (watcher == null) {
            return false;
        }
        if (SIGHT.isSeenBy(observer, watcher, DOT)) {
            // Noticed: the witness is recorded once.
            if (++seenTicks == NOTICED_TICKS) {
                Witnessed.observer(watcher);
            }
            return false;
        }
        // Looking away only ends the glimpse once it has been noticed.
        return seenTicks >= NOTICED_TICKS;
    }
}
