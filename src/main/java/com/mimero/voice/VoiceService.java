package com.mimero.voice;

import com.mimero.config.VoiceConfig;
import com.mimero.data.voice.VoiceLine;
import com.mimero.engine.EventContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Decides when a line may be spoken to a given player, keeping spacing and per-line cooldown state
 * for each player separately.
 */
public final class VoiceService {

    private final VoiceConfig config;
    private final VoicePlayback playback;
    /**
     * Keyed by UUID, so a player's spacing and cooldowns survive reconnecting. Only clearSession
     * empties the map.
     */
    private final Map<UUID, PlayerVoice> states = new HashMap<>();

    public VoiceService(VoiceConfig config, VoicePlayback playback) {
        this.config = Objects.requireNonNull(config, "config");
        this.playback = Objects.requireNonNull(playback, "playback");
    }

    /**
     * Attempts to speak {@code line} to {@code subject}, addressed to {@code recipients}.
     *
     * @return {@code true} if it played
     */
    public boolean speak(VoiceLine line, EventContext ctx, Collection<ServerPlayer> recipients) {
        return speak(line, ctx.player(), ctx.gameTime(), recipients);
    }

    /**
     * Speaks a line bypassing the spacing interval and priority check; only the line's own cooldown
     * applies.
     *
     * @return {@code true} if it played
     */
    public boolean insist(VoiceLine line, EventContext ctx, Collection<ServerPlayer> recipients) {
        ServerPlayer subject = ctx.player();
        // insist still records the line as last spoken, so it opens a fresh spacing window that
        // later speak calls must respect.
        PlayerVoice state = states.computeIfAbsent(subject.getUUID(), id -> new PlayerVoice());
        long now = ctx.gameTime();
        Long lineLast = state.lineTicks.get(line.id());
        if (lineLast != null && now - lineLast < line.cooldownTicks()) {
            return false;
        }
        playback.play(new VoiceDelivery(line, subject, subject.getEyePosition(), recipients));
        state.lastSpokenTick = now;
        state.lastPriority = line.priority();
        state.lineTicks.put(line.id(), now);
        return true;
    }

    public boolean speak(VoiceLine line, ServerPlayer subject, long gameTime, Collection<ServerPlayer> recipients) {
        PlayerVoice state = states.computeIfAbsent(subject.getUUID(), id -> new PlayerVoice());
        // Lines that pass both checks here are the ones recorded below.
        // Spacing: within the minimum interval after the last line, only a higher-priority line
        // gets through.
        boolean withinInterval = gameTime - state.lastSpokenTick < config.minIntervalTicks();
        // Equal priority is blocked and only strictly higher passes. Example: interval 100, last
        // line at 500 with priority 2: at 560 priority 2 is refused, priority 3 plays.
        if (withinInterval && line.priority() <= state.lastPriority) {
            return false;
        }

        // Per-line cooldown: the same line is not repeated until its cooldown has passed.
        Long lineLast = state.lineTicks.get(line.id());
        // Example: a line spoken at 1000 with cooldown 200 is refused until tick 1200.
        if (lineLast != null && gameTime - lineLast < line.cooldownTicks()) {
            return false;
        }

        playback.play(new VoiceDelivery(line, subject, subject.getEyePosition(), recipients));
        state.lastSpokenTick = gameTime;
        // Once the interval has passed, a lower-priority line can play and lowers the bar for the
        // next window.
        state.lastPriority = line.priority();
        state.lineTicks.put(line.id(), gameTime);
        return true;
    }

    /** Drops all per-player state, e.g. when a session ends. */
    public void clearSession() {
        states.clear();
    }

    private static final class PlayerVoice {
        /**
         * For a fresh player, now minus Long.MIN_VALUE overflows to a negative number, so
         * withinInterval is true. The first line still passes only because lastPriority starts at
         * Integer.MIN_VALUE, so change these two together.
         */
        private long lastSpokenTick = Long.MIN_VALUE;
        private int lastPriority = Integer.MIN_VALUE;
        private final Map<ResourceLocation, Long> lineTicks = new HashMap<>();
    }
}
