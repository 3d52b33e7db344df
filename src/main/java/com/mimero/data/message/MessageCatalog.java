/*
 * Holds one reload's message pools by id and is read-only once built; get returns null for unknown
 * ids.
 */
package com.mimero.data.message;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Immutable id → {@link MessagePool} map backing one complete datapack reload snapshot. */
public final class MessageCatalog {
    private final Map<ResourceLocation, MessagePool> pools;

    public MessageCatalog(Map<ResourceLocation, MessagePool> pools) {
        // Map.copyOf takes a snapshot, so later changes to the caller's map don't reach this
        // catalog, and it throws on null keys or values.
        this.pools = Map.copyOf(pools);
    }

    public static MessageCatalog empty() {
        return new MessageCatalog(Map.of());
    }

    @Nullable
    public MessagePool get(ResourceLocation id) {
        return pools.get(id);
    }

    public int size() {
        return pools.size();
    }
}
