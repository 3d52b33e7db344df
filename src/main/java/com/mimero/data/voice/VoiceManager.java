/*
 * Reload listener that reads every JSON file under voice_lines in the data packs and decodes each
 * one with VoicePool.CODEC. It collects the results keyed by file id, then publishes them as a new
 * VoiceCatalog through VoiceLines. Readers keep the previous catalog until that single publish
 * replaces it.
 */
package com.mimero.data.voice;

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
 * Loads Observer voice pools from {@code data/<ns>/voice_lines/*.json}.
 *
 * <p>Each file is one {@link VoicePool}. Invalid files are logged and skipped; the parsed pools
 * replace the previous catalog in one swap.
 */
public final class VoiceManager extends SimpleJsonResourceReloadListener {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();
    private static final String DIRECTORY = "voice_lines";

    public VoiceManager() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager resourceManager, ProfilerFiller profiler) {
        // A fresh map each reload, so pools deleted from the packs are dropped instead of
        // lingering from the last load.
        Map<ResourceLocation, VoicePool> parsed = new HashMap<>();
        // resultOrPartial logs the error, and when the codec recovers a partial pool it still
        // keeps it. A file counts as skipped only when nothing could be decoded.
        resources.forEach((id, json) -> VoicePool.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> LOGGER.error("Skipping voice pool {}: {}", id, error))
                .ifPresent(pool -> parsed.put(id, pool)));
        // Published only after every file is parsed, so no reader sees a half-filled catalog.
        VoiceLines.publish(new VoiceCatalog(parsed));
        // The count covers only pools that decoded, not every file found.
        LOGGER.info("Loaded {} Observer voice pool(s)", parsed.size());
    }
}
