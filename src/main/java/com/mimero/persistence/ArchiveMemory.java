package com.mimero.persistence;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * All the Observer knows about its players, kept in the world save.
 */
public final class ArchiveMemory extends SavedData {

    /** Name used when attaching to a server as a SavedData. */
    public static final String DATA_NAME = "observer_memory";

    private static final String KEY_PLAYERS = "players";

    /**
     * Saved under each UUID's string form, see m_7176_.
     */
    private final Map<UUID, PlayerRecord> records = new HashMap<>();

    /**
     * Package-private: SaveService passes it as the factory for a fresh archive.
     */
    ArchiveMemory() {
    }

    // --------------------------------------------------------------------------------------------
    // Persistence.
    // --------------------------------------------------------------------------------------------

    static ArchiveMemory load(CompoundTag tag) {
        ArchiveMemory memory = new ArchiveMemory();
        CompoundTag players = tag.m_128469_(KEY_PLAYERS);
        for (String key : players.m_128431_()) {
            try {
                // UUID.fromString throws IllegalArgumentException on a malformed key, which is
                // caught below.
                UUID id = UUID.fromString(key);
                memory.records.put(id, PlayerRecord.load(players.m_128469_(key)));
            } catch (IllegalArgumentException ignored) {
                // A bad key loses one record, not the whole archive.
            }
        }
        return memory;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // The players compound is rebuilt in full on every save, so a removed record is not
        // written.
        CompoundTag players = new CompoundTag();
        for (Map.Entry<UUID, PlayerRecord> entry : records.entrySet()) {
            players.m_128365_(entry.getKey().toString(), entry.getValue().save());
        }
        tag.m_128365_(KEY_PLAYERS, players);
        return tag;
    }

    // --------------------------------------------------------------------------------------------
    // Operations.
    // --------------------------------------------------------------------------------------------

    /** Returns the record for {@code id}, creating it on first sight. Marks the data dirty only on create. */
    public PlayerRecord getOrCreate(UUID id) {
        PlayerRecord record = records.get(id);
        if (record == null) {
            record = new PlayerRecord();
            records.put(id, record);
            // Only creation marks dirty. Changes made through the returned record must be marked
            // by the caller.
            m_77762_();
        }
        return record;
    }

    /** Existing record, or {@code null} if the Observer has never met this player. */
    @Nullable
    public PlayerRecord get(UUID id) {
        return records.get(id);
    }

}
