package com.mimero.mp.voice;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * What every speaker has been heard saying — 48 kHz frames, most recent kept.
 *
 * <p>Keeps only the tail of each speaker's speech in a bounded buffer per speaker, and no buffer
 * at all for anyone who never talks.</p>
 */
public final class VoiceBank {

    private static final int SAMPLE_RATE = 48_000;

    /** 20 ms of audio. */
    private static final int FRAME_SAMPLES = 960;

    /**
     * 48000 / 960 = 50 frames per second.
     */
    public static final int FRAMES_PER_SECOND = SAMPLE_RATE / FRAME_SAMPLES;

    private final int maxFrames;

    private final Map<UUID, Deque<short[]>> heard = new ConcurrentHashMap<>();

    public VoiceBank(int seconds) {
        // A value below 1 is raised to 1. For example, 10 seconds keeps 500 frames.
        this.maxFrames = Math.max(1, seconds) * FRAMES_PER_SECOND;
    }

    /** Remember one decoded frame of someone speaking. */
    public void remember(UUID speaker, short[] frame) {
        Deque<short[]> theirs = heard.computeIfAbsent(speaker, id -> new ArrayDeque<>());
        // ArrayDeque is not thread-safe, so every access to a speaker's deque holds that deque's
        // lock.
        synchronized (theirs) {
            theirs.addLast(frame);
            // The oldest frames are dropped first, so a speaker never holds more than maxFrames.
            while (theirs.size() > maxFrames) {
                theirs.removeFirst();
            }
        }
    }

    /**
     * The recording of a voice, or {@code null} if we have not heard enough of it to be worth
     * playing back.
     */
    @Nullable
    public List<short[]> recall(UUID speaker, int minimumFrames) {
        Deque<short[]> theirs = heard.get(speaker);
        if (theirs == null) {
            return null;
        }
        synchronized (theirs) {
            if (theirs.size() < minimumFrames) {
                return null;
            }
            // The copy is taken under the lock so the caller can iterate while new frames arrive.
            // The frame arrays themselves are still shared.
            return new ArrayList<>(theirs);
        }
    }

    /** Every speaker heard so far. */
    public List<UUID> voices() {
        return new ArrayList<>(heard.keySet());
    }
}
