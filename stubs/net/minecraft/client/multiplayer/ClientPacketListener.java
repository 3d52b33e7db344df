// Stand-in for Minecraft's ClientPacketListener (the game is not available here): the client's
// connection, here only its tab list, read from the players on the (integrated) server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

public class ClientPacketListener {

    /** getPlayerInfo by name */
    @Nullable
    public PlayerInfo m_104938_(String name) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return null;
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (name.equals(player.m_36316_().getName())) {
                return new PlayerInfo(player.m_20148_());
            }
        }
        return null;
    }
}
