// Stand-in for Minecraft's DimensionDataStorage (the game is not available here).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data, each kept in <folder>/<name>.dat as {"data": ...}. */
public class DimensionDataStorage {

    private final Path folder;
    private final Map<String, SavedData> loaded = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** The data under the name: already loaded, else read from its file, else made fresh. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData known = loaded.get(name);
        if (known != null) {
            return (T) known;
        }
        Path file = file(name);
        T data;
        if (Files.isRegularFile(file)) {
            try {
                // If reading the file fails this throws, whereas the game logs the error and goes
                // on with fresh data from the supplier.
                data = load.apply(NbtIo.m_128937_(file.toFile()).m_128469_("data"));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file, e);
            }
        } else {
            data = create.get();
        }
        loaded.put(name, data);
        return data;
    }

    /** Writes every dirty data to its file. */
    public void save() {
        for (Map.Entry<String, SavedData> entry : loaded.entrySet()) {
            SavedData data = entry.getValue();
            if (!data.isDirty()) {
                continue;
            }
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                Files.createDirectories(folder);
                // A failed write throws here and ends the loop, whereas the game logs the error
                // for that data and keeps going.
                NbtIo.m_128944_(root, file(entry.getKey()).toFile());
            } catch (IOException e) {
                throw new UncheckedIOException("Could not write " + file(entry.getKey()), e);
            }
            data.setDirty(false);
        }
    }

    private Path file(String name) {
        return folder.resolve(name + ".dat");
    }
}
