// Stand-in for Minecraft's MinecraftServer (the game is not available here).
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The integrated server of one world folder: the overworld (flat) and a void level for each
 * extra dimension, the player list, the registries beside the built-in ones, and a tick count.
 * The seed and the clock are kept in <world>/level.dat. Once built it is
 * ServerLifecycleHooks' current server.
 */
public class MinecraftServer {

    private final Path worldDir;
    private final WorldData worldData;
    private final RegistryAccess registries = new RegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private int tickCount;

    public MinecraftServer(Path worldDir, Map<ResourceKey<Level>, DimensionType> extraDimensions) {
        Blocks.bootstrap();
        net.minecraft.world.damagesource.DamageTypes.bootstrap(
                registries.m_175515_(net.minecraft.core.registries.Registries.f_268580_));
        this.worldDir = worldDir;
        this.worldData = readLevelDat();
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, DimensionType.OVERWORLD,
                worldDir.resolve("data")));
        extraDimensions.forEach((key, type) -> levels.put(key, new ServerLevel(this, key, type,
                worldDir.resolve("dimensions").resolve(key.m_135782_().m_135827_())
                        .resolve(key.m_135782_().m_135815_()).resolve("data"))));
        this.playerList = new PlayerList(worldDir.resolve("playerdata"));
        ServerLifecycleHooks.setCurrentServer(this);
        for (ServerLevel level : getAllLevels()) {
            level.loadBlocks();
            level.loadEntities();
        }
    }

    public @Nullable ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.OVERWORLD);
    }

    public Collection<ServerLevel> getAllLevels() {
        return new ArrayList<>(levels.values());
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public WorldData m_129910_() {
        return worldData;
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    /** One server tick: ServerTickEvent START, each level's tick, ServerTickEvent END. */
    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : getAllLevels()) {
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Writes each level's dirty saved data, blocks and entities, every player, and level.dat. */
    public void saveAll() {
        for (ServerLevel level : getAllLevels()) {
            level.m_8895_().save();
            level.saveBlocks();
            level.saveEntities();
        }
        playerList.saveAll();
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Seed", worldData.m_246337_().m_245499_());
        tag.m_128356_("Time", worldData.gameTime());
        tag.m_128356_("DayTime", worldData.dayTime());
        try {
            Files.createDirectories(worldDir);
            NbtIo.m_128944_(tag, worldDir.resolve("level.dat").toFile());
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write level.dat", e);
        }
    }

    /** The saved seed and clock, or a new random seed for a new world. */
    private WorldData readLevelDat() {
        Path file = worldDir.resolve("level.dat");
        if (!Files.isRegularFile(file)) {
            return new WorldData(new Random().nextLong(), 0L, 0L);
        }
        try {
            CompoundTag tag = NbtIo.m_128937_(file.toFile());
            return new WorldData(tag.m_128454_("Seed"), tag.m_128454_("Time"), tag.m_128454_("DayTime"));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read level.dat", e);
        }
    }
}
