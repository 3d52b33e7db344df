package com.mimero.stage;

import com.mimero.profile.ObserverProfile;

/**
 * A condition a player must satisfy before advancing past their current stage. The controller advances the player only
 * when every registered gate reports satisfied. Gates are evaluated on a recurring tick.
 */
@FunctionalInterface
public interface StageGate {
    /**
     * Gates are checked in list order, and the first false result skips the rest.
     */
    boolean isSatisfied(ObserverProfile profile);
}
