// Stand-in for Minecraft's ResourceManager (the game is not available here); one directory, no packs.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/** Files under root/&lt;namespace&gt;/... (root is e.g. src/main/resources/data), by id ns:path. */
public class ResourceManager {

    private final Path root;

    public ResourceManager(Path root) {
        this.root = root;
    }

    /** Every file under &lt;ns&gt;/&lt;directory&gt;/ whose id passes the filter, keyed ns:directory/rest, in id order. */
    public Map<ResourceLocation, Path> listResources(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Path> found = new TreeMap<>();
        if (!Files.isDirectory(root)) return found;
        try (Stream<Path> namespaces = Files.list(root)) {
            for (Path nsDir : namespaces.filter(Files::isDirectory).toList()) {
                Path dir = nsDir.resolve(directory);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    files.filter(Files::isRegularFile).forEach(file -> {
                        String path = nsDir.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.m_135820_(nsDir.getFileName() + ":" + path);
                        if (id != null && filter.test(id)) found.put(id, file);
                    });
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** Opens the file of an id (ns:path) for reading as UTF-8. */
    public BufferedReader openAsReader(ResourceLocation id) throws IOException {
        return Files.newBufferedReader(root.resolve(id.m_135827_()).resolve(id.m_135815_()), StandardCharsets.UTF_8);
    }
}
