package com.mimero.engine;

import com.mimero.profile.ObserverProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/** Per-evaluation inputs handed to every {@link com.mimero.data.condition.EventCondition#test}. */
public final class EventContext {

    private final ServerPlayer player;
    private final ObserverProfile profile;
    private final long gameTime;
    private final long realMillis;
    private final RandomSource random;
    /** why a fired event produced nothing (empty = a beat landed) */
    private final List<String> notes = new ArrayList<>();

    public EventContext(ServerPlayer player, ObserverProfile profile, long gameTime, long realMillis,
                        RandomSource random) {
        this.player = Objects.requireNonNull(player, "player");
        this.profile = Objects.requireNonNull(profile, "profile");
        // Game ticks. Cooldowns and scheduler cadence are measured against this, not realMillis.
        this.gameTime = gameTime;
        this.realMillis = realMillis;
        this.random = Objects.requireNonNull(random, "random");
    }

    /** Records why this evaluation produced nothing — surfaced by {@code curator event force}. */
    public void note(String why) {
        notes.add(why);
    }

    /**
     * Returns an immutable snapshot. It cannot be used to add notes and does not show notes
     * recorded later.
     */
    public List<String> notes() {
        return List.copyOf(notes);
    }

    public ServerPlayer player() {
        return player;
    }

    public ObserverProfile profile() {
        return profile;
    }

    public long gameTime() {
        return gameTime;
    }

    /** Real wall-clock milliseconds at the time of evaluation. */
    public long realMillis() {
        return realMillis;
    }

    public RandomSource random() {
        return random;
    }
}
