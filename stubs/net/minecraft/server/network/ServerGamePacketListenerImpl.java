// Stand-in for Minecraft's ServerGamePacketListenerImpl (the game is not available here).
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.host.HostLog;

/** A player's connection: each packet sent is reported as one line, tagged by what it carries. */
public class ServerGamePacketListenerImpl {

    /** The player. */
    public final ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    /**
     * Sends a packet to the player's client. The local player's client plays sound packets through
     * its sound manager (which reports them, unless a listener mutes them); the rest are reported,
     * and entities added or removed by packet alone (not in a level) join or leave its drawn ones.
     */
    public void m_9829_(Packet<?> packet) {
        Minecraft client = Minecraft.m_91087_();
        if (f_9743_ == client.f_91074_ && packet instanceof ClientboundSoundPacket sound) {
            client.m_91106_().m_120367_(new SimpleSoundInstance(sound.sound().m_11660_(), sound.source(),
                    sound.volume(), sound.pitch(), new double[] {sound.x(), sound.y(), sound.z()}));
        } else if (f_9743_ == client.f_91074_ && packet instanceof ClientboundStopSoundPacket stop) {
            client.m_91106_().stop(stop.name(), stop.source());
        } else {
            HostLog.line(kindOf(packet), f_9743_.m_36316_().getName(), packet.toString());
            if (f_9743_ == client.f_91074_ && packet instanceof ClientboundAddEntityPacket add) {
                client.addEntity(add.entity());
            } else if (f_9743_ == client.f_91074_ && packet instanceof ClientboundRemoveEntitiesPacket remove) {
                client.removeEntities(remove.ids());
            }
        }
    }

    /** block, sound or entity by the packet's class; any other is "packet". */
    static String kindOf(Packet<?> packet) {
        String name = packet.getClass().getSimpleName();
        if (name.contains("Sound")) {
            return "sound";
        }
        if (name.contains("Block")) {
            return "block";
        }
        if (name.contains("Entit") || name.contains("RotateHead")) {
            return "entity";
        }
        return "packet";
    }
}
