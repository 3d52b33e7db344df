package com.mimero.voice;

import com.mimero.core.ObserverDebug;
import com.mimero.data.voice.VoiceLine;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Plays voice lines to one listener in order, a fixed number of ticks apart, for auditioning.
 *
 * <p>Lines go out through the normal {@link VoicePlayback} as {@link VoiceDelivery}s, with a numbered
 * chat message alongside each one.
 */
public final class VoiceAudition {

    private final VoicePlayback playback;
    private final Deque<VoiceLine> queue = new ArrayDeque<>();

    /**
     * Null means no audition is running, and tick() does nothing.
     */
    private @Nullable ServerPlayer listener;
    private int gapTicks;
    private int countdown;
    private int spoken;
    private int total;

    public VoiceAudition(VoicePlayback playback) {
        this.playback = Objects.requireNonNull(playback, "playback");
    }

    /** Starts an audition: {@code lines} play to {@code listener} {@code gapTicks} apart. */
    public int begin(ServerPlayer listener, List<VoiceLine> lines, int gapTicks) {
        // Replaces any audition already running. With countdown at 0, the first line plays on the
        // very next tick.
        this.queue.clear();
        this.queue.addAll(lines);
        this.listener = listener;
        this.gapTicks = gapTicks;
        this.countdown = 0;
        this.spoken = 0;
        this.total = queue.size();
        return total;
    }

    public int remaining() {
            return queue.size();
        }

    /** Cancels an in-progress audition. Returns the number of lines dropped. */
    public int cancel() {
        // Stops without the finish message. spoken and total keep their old values until the next
        // begin.
        int dropped = queue.size();
        queue.clear();
        this.listener = null;
        return dropped;
    }

    /** Advances the audition one server tick. Called from the server tick event. */
    public void tick() {
        if (listener == null) {
            return;
        }
        // A listener who left ends the audition silently.
        if (listener.hasDisconnected()) {
            cancel();
            return;
        }
        // A line sets countdown to gapTicks, which then takes that many ticks to drain. Lines are
        // therefore gapTicks + 1 ticks apart: gap 20 plays one every 21 ticks. A negative gap
        // plays one line per tick.
        if (countdown > 0) {
            countdown--;
            return;
        }

        // The finish message comes one gap after the last line. An empty list finishes on the
        // first tick with 0 lines played.
        VoiceLine line = queue.poll();
        if (line == null) {
            finish();
            return;
        }
        say(line);
        countdown = gapTicks;
    }

    private void say(VoiceLine line) {
        // Only reached from tick(), which has already returned when listener is null.
        ServerPlayer who = Objects.requireNonNull(listener);
        spoken++;
        // Delivered from the listener's eyes to the listener alone.
        playback.play(new VoiceDelivery(line, who, who.getEyePosition(), List.of(who)));
        who.sendSystemMessage(Component.literal("[" + spoken + "/" + total + "] " + line.id() + "  ")
                .append(line.subtitle()));
        ObserverDebug.log("audition: {} ({}/{})", line.id(), spoken, total);
    }

    private void finish() {
        ServerPlayer who = Objects.requireNonNull(listener);
        who.sendSystemMessage(Component.literal("Audition finished — " + spoken + " line(s) played."));
        ObserverDebug.log("audition: finished after {} line(s)", spoken);
        listener = null;
    }
}
