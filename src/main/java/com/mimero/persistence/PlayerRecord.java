package com.mimero.persistence;

import net.minecraft.nbt.CompoundTag;

/**
 * What the Observer remembers between sessions: how many times a player has
 * logged in, and when it first saw them.
 */
public final class PlayerRecord {

    private static final String KEY_SESSIONS = "sessions";
    private static final String KEY_FIRST_SEEN = "first_seen";

    /**
     * Zero means no login has been recorded yet.
     */
    private int sessions;
    private long firstSeenEpochMillis;

    // --------------------------------------------------------------------------------------------
    // Queries.
    // --------------------------------------------------------------------------------------------

    public int sessions() {
        return sessions;
    }

    /** Has come back at least once. */
    public boolean isReturning() {
        // The first login makes sessions 1, so a player counts as returning from the second login
        // on.
        return sessions > 1;
    }

    /** Epoch millis of the first time the Observer noticed them. */
    public long firstSeenEpochMillis() {
        return firstSeenEpochMillis;
    }

    // --------------------------------------------------------------------------------------------
    // Mutations.
    // --------------------------------------------------------------------------------------------

    /** Record one login. */
    public void recordLogin(long nowEpochMillis) {
        // firstSeenEpochMillis is written only on the first recorded login and kept afterwards.
        if (sessions == 0) {
            firstSeenEpochMillis = nowEpochMillis;
        }
        sessions++;
    }

    // --------------------------------------------------------------------------------------------
    // Persistence — package-private, for ArchiveMemory.
    // --------------------------------------------------------------------------------------------

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_(KEY_SESSIONS, sessions);
        tag.m_128356_(KEY_FIRST_SEEN, firstSeenEpochMillis);
        return tag;
    }

    static PlayerRecord load(CompoundTag tag) {
        PlayerRecord record = new PlayerRecord();
        record.sessions = tag.m_128451_(KEY_SESSIONS);
        record.firstSeenEpochMillis = tag.m_128454_(KEY_FIRST_SEEN);
        return record;
    }
}
