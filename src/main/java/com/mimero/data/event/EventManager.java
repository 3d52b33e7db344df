/*
 * Turns the JSON files of the events data directory into an EventCatalog on each resource reload.
 * The reload hook m_5787_ hands the resource map to apply, which decodes each entry with
 * ArchiveEvent.CODEC. apply drops entries that fail to decode or whose actions list is empty, then
 * swaps in a new catalog built from the rest. Readers go through catalog(), which returns
 * whichever catalog was last assigned.
 */
package com.mimero.data.event;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

/**
 * Loads the JSON files in the {@code events} data directory into an {@link EventCatalog}.
 * Entries that fail to parse, or have no actions, are logged and skipped.
 */
public final class EventManager extends SimpleJsonResourceReloadListener {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();
    private static final String DIRECTORY = "events";

    /**
     * The field is volatile, so a catalog assigned by a reload is visible to threads that call
     * catalog() afterwards. It starts empty, so reads before the first reload see no events.
     */
    private volatile EventCatalog catalog = EventCatalog.empty();

    public EventManager() {
        super(GSON, DIRECTORY);
    }

    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, ArchiveEvent> parsed = new HashMap<>();
        // Each entry is handled on its own, so one bad file is logged and skipped without stopping
        // the others from loading.
        resources.forEach((id, json) -> load(id, json)
                .filter(event -> keep(id, event))
                .ifPresent(event -> parsed.put(id, event)));
        // The new catalog replaces the old one in a single assignment, so readers see either the
        // whole old set or the whole new one.
        catalog = new EventCatalog(parsed);
        LOGGER.info("Loaded {} Observer event(s)", parsed.size());
    }

    private static Optional<ArchiveEvent> load(ResourceLocation id, JsonElement json) {
        DataResult<ArchiveEvent> result = ArchiveEvent.CODEC.parse(JsonOps.INSTANCE, json);
        result.error().ifPresent(error -> LOGGER.error("Skipping event {}: {}", id, error.message()));
        return result.result();
    }

    /** Validates what a codec cannot know — that the event does something. */
    private static boolean keep(ResourceLocation id, ArchiveEvent event) {
        if (event.actions().isEmpty()) {
            LOGGER.error("Skipping event {}: its actions list is empty, so firing it would do nothing", id);
            return false;
        }
        return true;
    }

    /** The current catalog — replaced wholesale on each reload. */
    public EventCatalog catalog() {
        return catalog;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller filler) {
        apply(resources, manager, filler);
    }
}
