/*
 * Rebuilds the chat message pools from JSON in the chat_messages data folder on each datapack
 * reload, decoding each file on its own, then replaces the ChatMessages catalog in one step.
 */
package com.mimero.data.message;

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
 * Reload listener for Observer chat message pools: malformed pools are skipped, valid ones
 * publish an immutable catalog.
 */
public final class MessageManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();
    private static final String DIRECTORY = "chat_messages";

    public MessageManager() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, MessagePool> parsed = new HashMap<>();
        // resultOrPartial logs each decode error but still returns a partial pool when the codec
        // recovers one, so only files with no usable result are dropped.
        resources.forEach((id, json) -> MessagePool.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> LOGGER.error("Skipping message pool {}: {}", id, error))
                .ifPresent(pool -> parsed.put(id, pool)));
        // Publishing once after the loop means readers see either the old catalog or the complete
        // new one, never a half-filled map.
        ChatMessages.publish(new MessageCatalog(parsed));
        LOGGER.info("Loaded {} Observer message pool(s)", parsed.size());
    }
}
