package com.mimero.engine;

import com.mimero.config.SchedulerConfig;
import com.mimero.core.ObserverDebug;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;

/**
 * Sprinkles small, unscripted moments into play.
 *
 * <p>Each player is considered at most once per {@link SchedulerConfig#checkIntervalTicks()}; a
 * consideration rolls against {@link SchedulerConfig#attemptChance()} and, once an event has
 * actually happened, no further roll is made until {@link SchedulerConfig#quietPeriodTicks()} have
 * passed. The hush only starts after an event <i>actually happens</i> — a fire that produced
 * nothing leaves the player free to be retried.
 *
 * <p>Nothing is scheduled for players matched by the {@code silenced} predicate.
 */
public final class AmbientScheduler {

    private final EventEngine engine;
    private final SchedulerConfig config;
    private final Predicate<ServerPlayer> silenced;
    /**
     * Keyed by player id and held only in memory; clearSession empties it, so cadence starts fresh
     * each session.
     */
    private final Map<UUID, PlayerCadence> cadence = new HashMap<>();

    public AmbientScheduler(EventEngine engine, SchedulerConfig config, Predicate<ServerPlayer> silenced) {
        this.engine = Objects.requireNonNull(engine, "engine");
        this.config = Objects.requireNonNull(config, "config");
        this.silenced = Objects.requireNonNull(silenced, "silenced");
    }

    /**
     * Call each engine tick; decides whether to roll for ambient for this player right now.
     * See {@link EventEngine#fireAmbient}.
     */
    public void tick(EventContext ctx) {
        // Disabled or silenced players get no cadence entry, and their timers are left untouched.
        if (!config.enabled() || silenced.test(ctx.player())) {
            return;
        }
        long now = ctx.gameTime();
        PlayerCadence state = cadence.computeIfAbsent(ctx.player().m_20148_(), id -> new PlayerCadence());

        // Only consider this player once per check interval.
        if (state.attempted && now - state.lastAttempt < config.checkIntervalTicks()) {
            return;
        }

        // Recorded before the hush and chance checks, so an attempt blocked by either still uses
        // up the check interval.
        state.attempted = true;
        state.lastAttempt = now;

        // Hard hush: don't roll at all until the quiet period has elapsed since the last *accepted*
        // event.
        if (state.fired && now - state.lastFired < config.quietPeriodTicks()) {
            return;
        }
        if (ctx.random().m_188500_() >= config.attemptChance()) {
            return;
        }

        // fireAndMark only starts the hush when the fire actually produced something.
        fireAndMark(state, ctx);
    }

    /**
     * Operator override (the {@code ambient} node of {@code curator event}): roll for the
     * executing player right now and return whether an event fired.
     */
    public boolean forceOnce(EventContext ctx) {
        // Skips the enabled, silenced, interval, hush and chance checks and leaves the attempt
        // timestamps alone, but a real fire still starts the hush.
        PlayerCadence state = cadence.computeIfAbsent(ctx.player().m_20148_(), id -> new PlayerCadence());
        return fireAndMark(state, ctx);
    }

    /**
     * Returns true only for a fire that left no notes, and only then are fired and lastFired
     * updated.
     */
    private boolean fireAndMark(PlayerCadence state, EventContext ctx) {
        boolean fired = engine.fireAmbient(ctx, config::tierWeight);
        if (!fired) {
            return false;
        }
        // Only a *real* beat starts the hush. A fire that left notes behind produced nothing,
        // so it must not punish the player.
        if (!ctx.notes().isEmpty()) {
            // Notes are read from the whole context, so notes left by pending processing earlier
            // in the same tick also stop the hush from starting.
            ObserverDebug.log("ambient: fired but nothing happened ({}) — not starting the hush",
                    String.join("; ", ctx.notes()));
            return false;
        }
        state.fired = true;
        state.lastFired = ctx.gameTime();
        return true;
    }

    /** Mutable per-player cadence, kept in memory only. */
    private static final class PlayerCadence {
        /**
         * These flags tell "never" apart from a timestamp of zero, so the first check is never
         * held back and there is no hush before the first real fire.
         */
        private boolean attempted;
        private boolean fired;
        private long lastAttempt;
        private long lastFired;
    }

    /** Forgets all cadence. */
    public void clearSession() {
        cadence.clear();
    }
}
