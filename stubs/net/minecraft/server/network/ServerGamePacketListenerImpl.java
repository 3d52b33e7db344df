// Stand-in for Minecraft's ServerGamePacketListenerImpl (the game is not available here).
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.host.HostLog;

/** A player's connection: each packet sent is reported as one line, tagged by what it carries. */
public class ServerGamePacketListenerImpl {

    /** The player. */
    public final ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    /** Sends a packet to the player's client. */
    public void m_9829_(Packet<?> packet) {
        HostLog.line(kindOf(packet), f_9743_.m_36316_().getName(), packet.toString());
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
