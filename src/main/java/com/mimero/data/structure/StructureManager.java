/*
 * Rebuilds structure blueprints from JSON in the structures data folder on each datapack reload,
 * decoding each file on its own through the blueprint codec, then replaces the Structures catalog
 * in one step.
 */
package com.mimero.data.structure;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

/**
 * Reload listener for structure blueprints: malformed entries are skipped, valid ones publish an
 * immutable {@link StructureCatalog}.
 */
public final class StructureManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();
    private static final String DIRECTORY = "structures";

    public StructureManager() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, StructureBlueprint> parsed = new HashMap<>();
        // A file that fails to decode is logged with its id and left out, but a partial result
        // that the codec recovers is still kept.
        resources.forEach((id, json) -> StructureBlueprint.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> LOGGER.error("Skipping structure {}: {}", id, error))
                .ifPresent(blueprint -> parsed.put(id, blueprint)));
        // The single publish after the loop gives readers either the previous catalog or the whole
        // new one, and an empty folder publishes an empty catalog.
        Structures.publish(new StructureCatalog(parsed));
        LOGGER.info("Loaded {} Observer structure blueprint(s)", parsed.size());
    }
}
