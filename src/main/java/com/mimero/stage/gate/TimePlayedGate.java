package com.mimero.stage.gate;

import com.mimero.config.StageConfig;
import com.mimero.profile.ObserverProfile;
import com.mimero.stage.StageGate;

import java.util.Objects;

/**
 * Gate that passes once the player has spent long enough at their current stage. The requirement for each stage is
 * read from {@link StageConfig}.
 */
public final class TimePlayedGate implements StageGate {

    private final StageConfig config;

    public TimePlayedGate(StageConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    @Override
    public boolean isSatisfied(ObserverProfile profile) {
        // Inclusive: reaching exactly the configured tick count passes. The threshold is looked up
        // for the current stage on every call.
        return profile.ticksInStage() >= config.ticksToAdvance(profile.stage());
    }
}
