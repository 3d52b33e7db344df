/*
 * Holds one reload's worth of decoded events. The constructor copies the given map and gathers the
 * ids of events marked ambient once, so later lookups and the ambient list need no further work.
 */
package com.mimero.data.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** An immutable set of loaded events, keyed by id. */
public final class EventCatalog {

    private final Map<ResourceLocation, ArchiveEvent> events;
    private final List<ResourceLocation> ambientIds;

    public EventCatalog(Map<ResourceLocation, ArchiveEvent> events) {
        // Map.copyOf keeps later changes to the caller's map out of the catalog and rejects null
        // keys or values.
        this.events = Map.copyOf(events);
        List<ResourceLocation> ambient = new ArrayList<>();
        this.events.forEach((id, event) -> {
            if (event.ambient()) {
                ambient.add(id);
            }
        });
        // The order of ambient ids follows iteration over the copied map, and Map.copyOf does not
        // fix that order.
        this.ambientIds = List.copyOf(ambient);
    }

    public static EventCatalog empty() {
        return new EventCatalog(Map.of());
    }

    @Nullable
    public ArchiveEvent get(ResourceLocation id) {
        return events.get(id);
    }

    /** Ids of the events flagged as ambient. */
    public List<ResourceLocation> ambientIds() {
        return ambientIds;
    }

    public Set<ResourceLocation> ids() {
        return events.keySet();
    }

    public int size() {
        return events.size();
    }
}
