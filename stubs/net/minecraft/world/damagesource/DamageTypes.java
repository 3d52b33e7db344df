// Stand-in for Minecraft's DamageTypes (the game is not available here).
package net.minecraft.world.damagesource;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

/**
 * The vanilla damage types (registered into a server's damage type registry by bootstrap) and the
 * damage type tags: which types belong to which tag (vanilla contents, plus what datapacks add).
 */
public final class DamageTypes {

    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> OUT_OF_WORLD = key("out_of_world");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");

    /**
     * Tag contents sit in one static map shared by every registry and server in the process,
     * unlike Minecraft, where a registry binds its own tags on each reload; entries here are only
     * ever added, never cleared.
     */
    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> TAGS = new HashMap<>();

    static {
        addToTag(DamageTypeTags.f_268738_, OUT_OF_WORLD);
        addToTag(DamageTypeTags.f_268738_, GENERIC_KILL);
    }

    private DamageTypes() {}

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }

    /** Registers the vanilla types. */
    public static void bootstrap(Registry<DamageType> registry) {
        // This stub registers only these five vanilla types, where Minecraft's bootstrap registers
        // every vanilla damage type.
        registry.register(GENERIC.m_135782_(), new DamageType("generic", 0.0F));
        registry.register(PLAYER_ATTACK.m_135782_(), new DamageType("player", 0.1F));
        registry.register(MOB_ATTACK.m_135782_(), new DamageType("mob", 0.1F));
        registry.register(OUT_OF_WORLD.m_135782_(), new DamageType("outOfWorld", 0.0F));
        registry.register(GENERIC_KILL.m_135782_(), new DamageType("genericKill", 0.0F));
    }

    /**
     * Loads a datapack's data folder: each data/<ns>/damage_type/<path>.json into the registry as
     * <ns>:<path>, and each data/<ns>/tags/damage_type/<tag>.json's "values" into that tag.
     */
    public static void load(Registry<DamageType> registry, Path dataDir) {
        for (Path namespace : list(dataDir)) {
            String ns = namespace.getFileName().toString();
            for (Path file : jsonFiles(namespace.resolve("damage_type"))) {
                DamageType type = DamageType.CODEC.parse(JsonOps.INSTANCE, read(file)).result()
                        .orElseThrow(() -> new IllegalStateException("Bad damage type " + file));
                registry.register(new ResourceLocation(ns, idOf(namespace.resolve("damage_type"), file)), type);
            }
            Path tags = namespace.resolve("tags").resolve("damage_type");
            for (Path file : jsonFiles(tags)) {
                TagKey<DamageType> tag = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ns, idOf(tags, file)));
                // A tag file's "replace" flag is not read, so entries only add to what the tag
                // already holds; in Minecraft, replace true drops entries from earlier packs.
                for (JsonElement value : read(file).getAsJsonObject().getAsJsonArray("values")) {
                    String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                    if (!id.startsWith("#")) { // tags inside tags are not followed
                        addToTag(tag, ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id)));
                    }
                }
            }
        }
    }

    private static String idOf(Path root, Path file) {
        String path = root.relativize(file).toString().replace('\\', '/');
        return path.substring(0, path.length() - ".json".length());
    }

    private static List<Path> list(Path dir) {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(Files::isDirectory).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<Path> jsonFiles(Path dir) {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(file -> file.toString().endsWith(".json")).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonElement read(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Puts a type in a tag (a datapack's tags/damage_type/<tag>.json). */
    public static synchronized void addToTag(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        TAGS.computeIfAbsent(tag, t -> new HashSet<>()).add(type);
    }

    public static synchronized boolean isInTag(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        return TAGS.getOrDefault(tag, Set.of()).contains(type);
    }
}
