package com.mimero.chat;

import com.mimero.engine.EventContext;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Server-side delivery of a message to the players it targets. */
public final class ChatService {

    private ChatService() {}

    /** Delivers a message to every listed recipient. */
    public static void deliver(Component message, Collection<ServerPlayer> recipients) {
        for (ServerPlayer recipient : recipients) {
            recipient.m_213846_(message);
        }
    }

    /**
     * The players an event's message targets. "self" is the triggering player; the group and
     * everyone both resolve to every online player.
     */
    public static Collection<ServerPlayer> resolveTargets(ChatTarget target, EventContext ctx) {
        // The switch covers every ChatTarget, so a new constant will not compile until it is
        // handled here.
        return switch (target) {
            // List.of rejects null, so the context must carry a player.
            case SELF -> List.of(ctx.player());
            case GROUP, EVERYONE -> everyone(ctx);
        };
    }

    private static Collection<ServerPlayer> everyone(EventContext ctx) {
        MinecraftServer server = ctx.player().m_20194_();
        // Without a server, only the triggering player is returned rather than nobody.
        return server == null ? List.of(ctx.player()) : server.m_6846_().m_11314_();
    }
}
