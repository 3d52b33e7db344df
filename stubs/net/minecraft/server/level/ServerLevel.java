// Stand-in for Minecraft's ServerLevel (the game is not available here).
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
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

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, Path dataFolder) {
        super(dimension, type, false, server.registryAccess());
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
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
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this));
    }
}
