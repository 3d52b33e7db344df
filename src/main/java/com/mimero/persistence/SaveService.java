package com.mimero.persistence;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Service handle for the persistence layer.
 */
public final class SaveService {

    private SaveService() {
    }

    /** The Observer's memory for this server, kept in the overworld's data storage. */
    public static ArchiveMemory memory(MinecraftServer server) {
        DimensionDataStorage storage = server.m_129783_().m_8895_();
        // Passes load for a stored archive and the constructor for a fresh one, under DATA_NAME.
        return storage.m_164861_(ArchiveMemory::load, ArchiveMemory::new, ArchiveMemory.DATA_NAME);
    }
}
