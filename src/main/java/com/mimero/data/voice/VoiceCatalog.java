/*
 * Read-only map from pool id to VoicePool, built once per load and handed out whole, so a reader
 * holding one catalog never sees a mix of two loads.
 */
package com.mimero.data.voice;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** An immutable snapshot of every voice pool loaded for one data-pack generation. */
public final class VoiceCatalog {

    private final Map<ResourceLocation, VoicePool> pools;

    public VoiceCatalog(Map<ResourceLocation, VoicePool> pools) {
        // Map.copyOf detaches the catalog from the caller's map, so later edits to that map do not
        // show through, and it rejects null keys or values.
        this.pools = Map.copyOf(pools);
    }

    public static VoiceCatalog empty() {
        return new VoiceCatalog(Map.of());
    }

    @Nullable
    public VoicePool get(ResourceLocation id) {
        // Returns null for an id that was not loaded.
        return pools.get(id);
    }

    public int size() {
        return pools.size();
    }

    public Map<ResourceLocation, VoicePool> pools() {
        return pools;
    }
}
