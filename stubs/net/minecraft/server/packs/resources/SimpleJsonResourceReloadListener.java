// Stand-in for Minecraft's SimpleJsonResourceReloadListener (the game is not available here).
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Reads every data/&lt;ns&gt;/&lt;directory&gt;/**.json into JSON keyed ns:relative/path, then hands it to apply. */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private static final String SUFFIX = ".json";

    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    public void reload(ResourceManager manager) {
        // This stub hands apply a fixed inactive profiler, where Minecraft passes on the profilers
        // its reload caller supplies.
        m_5787_(prepare(manager), manager, ProfilerFiller.INACTIVE);
    }

    /** Files that fail to read or parse are logged and left out. */
    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        manager.listResources(directory, id -> id.m_135815_().endsWith(SUFFIX)).forEach((file, path) -> {
            String rest = file.m_135815_().substring(directory.length() + 1,
                    file.m_135815_().length() - SUFFIX.length());
            ResourceLocation id = new ResourceLocation(file.m_135827_(), rest);
            try (Reader reader = manager.openAsReader(file)) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json == null) throw new JsonParseException("empty file");
                if (out.putIfAbsent(id, json) != null) {
                    throw new IllegalStateException("Duplicate data file ignored with ID " + id);
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
            }
        });
        return out;
    }

    /** The reload hook: hands on to apply. */
    protected void m_5787_(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler) {
        apply(resources, manager, profiler);
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager,
                                  ProfilerFiller profiler);
}
