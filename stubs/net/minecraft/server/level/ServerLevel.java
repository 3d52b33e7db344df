// Stand-in for Minecraft's ServerLevel (the game is not available here).
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.LogicalSide;

/** A level of the server: its clock is the server's, it has saved data and ticks its entities. */
public class ServerLevel extends Level {

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    /** The entities (not players) and the blocks saved with the level, beside its data folder. */
    private final Path entitiesFile;
    private final Path blocksFile;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, Path dataFolder) {
        super(dimension, type, false, server.registryAccess());
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
        this.entitiesFile = dataFolder.resolveSibling("entities.dat");
        this.blocksFile = dataFolder.resolveSibling("blocks.dat");
    }

    /** Writes every entity but the players, each with its type id, as the game saves them with their chunks. */
    public void saveEntities() {
        ListTag list = new ListTag();
        for (Entity entity : entities()) {
            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
            if (!(entity instanceof Player) && !entity.m_213877_() && id != null && entity.m_6095_().m_20584_()) {
                CompoundTag tag = entity.m_20240_(new CompoundTag());
                tag.m_128359_("id", id.toString());
                list.add(tag);
            }
        }
        write(entitiesFile, "Entities", list);
    }

    /** Loads the entities saved by saveEntities back into the level. */
    public void loadEntities() {
        ListTag list = read(entitiesFile, "Entities");
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(tag.m_128461_("id")));
            Entity entity = type == null ? null : type.m_20615_(this);
            if (entity != null) {
                entity.m_20258_(tag);
                m_7967_(entity);
            }
        }
    }

    /** Writes the blocks set in this level, each with its packed position, as the game saves its chunks. */
    public void saveBlocks() {
        ListTag list = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag tag = new CompoundTag();
            tag.m_128356_("Pos", pos);
            tag.m_128365_("State", BlockState.f_61039_.encodeStart(NbtOps.f_128958_, state).result().orElseThrow());
            list.add(tag);
        });
        write(blocksFile, "Blocks", list);
    }

    /** Sets the blocks saved by saveBlocks again. */
    public void loadBlocks() {
        ListTag list = read(blocksFile, "Blocks");
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            m_7731_(BlockPos.m_122022_(tag.m_128454_("Pos")),
                    BlockState.f_61039_.parse(NbtOps.f_128958_, tag.m_128423_("State")).result().orElseThrow(), 0);
        }
    }

    private static void write(Path file, String key, ListTag list) {
        CompoundTag root = new CompoundTag();
        root.m_128365_(key, list);
        try {
            Files.createDirectories(file.getParent());
            NbtIo.m_128944_(root, file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write " + file, e);
        }
    }

    /** The list saved under the key, or an empty one for a new level. */
    private static ListTag read(Path file, String key) {
        if (!Files.isRegularFile(file)) {
            return new ListTag();
        }
        try {
            return NbtIo.m_128937_(file.toFile()).m_128437_(key, Tag.TAG_COMPOUND);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** The world spawn: the surface over 0, 0. */
    public BlockPos m_220360_() {
        return new BlockPos(0, m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0);
    }

    @Override
    public long m_46467_() {
        return server.m_129910_().gameTime();
    }

    @Override
    public long m_46468_() {
        return server.m_129910_().dayTime();
    }

    @Override
    public void setDayTime(long time) {
        server.m_129910_().setDayTime(time);
    }

    /**
     * One tick: the overworld advances the shared clock; LevelTickEvent START; each entity ticks
     * (a living one only if its LivingTickEvent is not canceled; a player between its
     * PlayerTickEvent START and END); removed entities are dropped; LevelTickEvent END.
     */
    public void tick() {
        if (m_46472_() == OVERWORLD) {
            server.m_129910_().tickTime();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this));
        for (Entity entity : entities()) {
            if (entity.m_213877_() || entity.m_9236_() != this) {
                continue;
            }
            if (entity instanceof LivingEntity living
                    && MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living))) {
                continue;
            }
            if (entity instanceof Player player) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                entity.m_8119_();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            } else {
                entity.m_8119_();
            }
        }
        sweepRemoved();
        reportMoves();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this));
    }
}
