package com.mimero.ai;

import com.mimero.config.AiConfig;
import com.mimero.entity.mob.Observer;
import com.mimero.profile.ObserverProfile;
import com.mimero.stage.Stage;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * Everything a behaviour needs to know about one tick, gathered once and handed down so
 * individual behaviours stay small.
 *
 * @param observer   the entity being driven
 * @param player     the player it is reacting to
 * @param distance   current distance to the player
 * @param seen       whether the observer is currently seen
 * @param profile    the player's long-term profile, or {@code null} if there is none
 * @param gameTime   the current game time, for phase-timed behaviours
 * @param random     the random source used for decisions
 * @param config     the active AI tuning
 */
public record ObserverContext(
        Observer observer,
        ServerPlayer player,
        double distance,
        boolean seen,
        @Nullable ObserverProfile profile,
        long gameTime,
        RandomSource random,
        AiConfig config) {

    /**
     * A normalised familiarity score: the player's current Stage index relative to
     * {@link Stage#EPILOGUE}, or 0 without a profile.
     */
    public double familiarity() {
        // Without a profile, every behaviour that scales with familiarity gets no bonus from it.
        if (profile == null) {
            return 0.0;
        }
        // The cast avoids integer division. For example, stage index 5 over an EPILOGUE index of 11
        // gives about 0.45.
        return (double) profile.stage().index() / Stage.EPILOGUE.index();
    }
}
