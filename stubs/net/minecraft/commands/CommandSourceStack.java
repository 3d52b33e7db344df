// Stand-in for Minecraft's CommandSourceStack (the game is not available here).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.host.HostLog;

import org.jetbrains.annotations.Nullable;

/** Who runs a command: level, entity (null for the console) and permission level. */
public class CommandSourceStack {

    private final ServerLevel level;
    private final Entity entity;
    private final int permission;

    public CommandSourceStack(ServerLevel level, @Nullable Entity entity, int permission) {
        this.level = level;
        this.entity = entity;
        this.permission = permission;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** Tells the source (the player's chat, or the log for the console). */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        tell(message.get());
    }

    public void m_81352_(Component message) {
        tell(message);
    }

    private void tell(Component message) {
        if (entity instanceof ServerPlayer player) {
            HostLog.line("chat", player.m_36316_().getName(), message.getString());
        } else {
            HostLog.line("log", null, message.getString());
        }
    }
}
