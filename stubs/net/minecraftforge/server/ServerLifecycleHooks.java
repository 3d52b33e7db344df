// Stand-in for Forge's ServerLifecycleHooks: the server now running, if any.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class ServerLifecycleHooks {

    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {}

    public static @Nullable MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host/MinecraftServer: set when a server starts, null when it has stopped. */
    public static void setCurrentServer(@Nullable MinecraftServer server) {
        currentServer = server;
    }
}
