// Stand-in for Minecraft's ServerPlayer (the game is not available here).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.host.HostLog;

/** The server's side of a connected player: its connection, server, respawn point. */
public class ServerPlayer extends Player {

    /** The connection (packets to this player's client). */
    public ServerGamePacketListenerImpl f_8906_;
    /** The server. */
    public final MinecraftServer f_8924_;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    private String name() {
        return m_36316_().getName();
    }

    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public ServerLevel serverLevel() {
        return m_284548_();
    }

    /** Moves within its level. */
    @Override
    public void teleportTo(double x, double y, double z) {
        super.teleportTo(x, y, z);
        reportMove();
    }

    /** Moves to a spot in a level, changing levels when it differs. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = m_284548_();
        if (level != from) {
            from.removeEntity(this);
            setLevel(level);
            m_7678_(x, y, z, yaw, pitch);
            level.m_7967_(this);
        } else {
            m_7678_(x, y, z, yaw, pitch);
        }
        reportMove();
    }

    private void reportMove() {
        HostLog.line("entity", name(), String.format("moved to %s (%.1f, %.1f, %.1f)",
                m_9236_().m_46472_().m_135782_(), m_20185_(), m_20186_(), m_20189_()));
    }

    /** Where it respawns, or null for the level's spawn. */
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos) {
        this.respawnDimension = dimension;
        this.respawnPosition = pos;
    }

    public boolean m_9232_() {
        return disconnected;
    }

    public boolean hasDisconnected() {
        return m_9232_();
    }

    /** Leaves the server; later packets to it are dropped by the mod. */
    public void disconnect() {
        disconnected = true;
    }

    /** A sound only this player hears, at its position. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        f_8906_.m_9829_(new ClientboundSoundPacket(BuiltInRegistries.f_256894_.m_263177_(sound), source,
                m_20185_(), m_20186_(), m_20189_(), volume, pitch, random.m_188505_()));
    }

    /** A system line in this player's chat. */
    public void m_213846_(Component message) {
        // In this stub a system message is only written to the host log; Minecraft sends it to the
        // player's client as a system chat packet.
        HostLog.line("chat", name(), message.getString());
    }

    public void sendSystemMessage(Component message) {
        m_213846_(message);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // This stub saves the respawn point as RespawnDimension plus one packed RespawnPos long,
        // unlike Minecraft, which writes SpawnDimension with separate SpawnX, SpawnY and SpawnZ
        // (and the spawn angle and forced flag).
        tag.m_128359_("RespawnDimension", respawnDimension.m_135782_().toString());
        if (respawnPosition != null) {
            tag.m_128356_("RespawnPos", respawnPosition.m_121878_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("RespawnDimension")) {
            respawnDimension = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,
                    new ResourceLocation(tag.m_128461_("RespawnDimension")));
        }
        respawnPosition = tag.m_128441_("RespawnPos") ? BlockPos.m_122022_(tag.m_128454_("RespawnPos")) : null;
    }
}
