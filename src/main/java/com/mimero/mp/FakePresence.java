package com.mimero.mp;

import com.mimero.core.ObserverDebug;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * Fake presence shown to a single player: a name joining and leaving, or a
 * chat line that appears to come from someone else. Every message is sent to
 * that one player only; nothing changes on the server.
 */
public final class FakePresence {

    /** Names offered when no name is given and none of them is online. */
    private static final String[] NAMES =
            {"", "Unknown", "Player", "Guest", "Steve", "Alex", "?"};

    /** Names shown joining and not yet shown leaving, by viewer. */
    private static final Map<UUID, String> ARRIVED = new ConcurrentHashMap<>();

    private FakePresence() {}

    /**
     * Show {@code name} joining, to this player only.
     *
     * @return the name that was used
     */
    public static String join(ServerPlayer player, @Nullable String name, RandomSource random) {
        // A given name is used as is, even if someone online has it. Only a null name falls back
        // to one from NAMES that nobody online is using.
        String chosen = name != null ? name : nameOfNobody(player, random);
        // The translation keys, not the English: this is meant to look like the server's announcement
        player.m_213846_(
                Component.m_237110_("multiplayer.player.joined", Component.m_237113_(chosen))
                        .m_130940_(ChatFormatting.YELLOW));

        // The map is keyed by the viewer's UUID and holds one name each. A second join before a
        // leave replaces the first, so only the latest name is ever shown leaving.
        ARRIVED.put(player.m_20148_(), chosen);
        ObserverDebug.log("fake_join: '{}' joined, for {} only", chosen, player.m_36316_().getName());
        return chosen;
    }

    /**
     * Show the name {@link #join} gave, leaving. Safe to call when nothing was
     * given: it then does nothing and returns false.
     */
    public static boolean leave(ServerPlayer player) {
        // Removing before sending means each join gives at most one leave. A second call finds
        // nothing and returns false.
        String name = ARRIVED.remove(player.m_20148_());
        if (name == null) return false;
        player.m_213846_(
                Component.m_237110_("multiplayer.player.left", Component.m_237113_(name))
                        .m_130940_(ChatFormatting.YELLOW));

        ObserverDebug.log("fake_join: '{}' left, for {} only", name, player.m_36316_().getName());
        return true;
    }

    /**
     * Send a chat line that appears to be from someone else, to this player only.
     *
     * @param sender the name to use; if null, the name of another online player
     */
    public static boolean chat(ServerPlayer player, @Nullable String sender, String message, RandomSource random) {
        // An explicit sender is used even when it matches the viewer's own name.
        String name = sender != null ? sender : borrowName(player, random);
        // Reached only when no sender was given and the viewer is alone online. Nothing is sent
        // then.
        if (name == null) {
            ObserverDebug.log("fake_chat: nobody to impersonate for {}", player.m_36316_().getName());
            return false;
        }
        player.m_213846_(
                Component.m_237110_("chat.type.text", Component.m_237113_(name), Component.m_237113_(message)));

        ObserverDebug.log("fake_chat: <{}> {} — shown to {} only", name, message, player.m_36316_().getName());
        return true;
    }

    /**
     * A name from {@link #NAMES} that is not the name of anyone online, or an
     * empty name when all of them are taken.
     */
    public static String nameOfNobody(ServerPlayer player, RandomSource random) {
        List<String> online = new ArrayList<>();
        for (ServerPlayer p : player.f_8924_.m_6846_().m_11314_()) {
            online.add(p.m_36316_().getName());
        }
        List<String> free = new ArrayList<>();
        // The match against online names is exact and case-sensitive, so "steve" online does not
        // rule out "Steve".
        for (String candidate : NAMES) if (!online.contains(candidate)) free.add(candidate);
        if (free.isEmpty()) return "";
        return free.get(random.m_188503_(free.size()));
    }

    /** The name of a random online player other than this one, or null if there is none. */
    @Nullable
    private static String borrowName(ServerPlayer player, RandomSource random) {
        List<String> others = new ArrayList<>();
        for (ServerPlayer p : player.f_8924_.m_6846_().m_11314_()) {
            // Compared by identity, so only this viewer's own entity is left out.
            if (p != player) others.add(p.m_36316_().getName());
        }
        if (others.isEmpty()) return null;
        return others.get(random.m_188503_(others.size()));
    }
}
