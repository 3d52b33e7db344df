package com.mimero.voice.playback;

import com.mimero.data.voice.VoiceLine;
import com.mimero.net.ObserverNetwork;
import com.mimero.net.SpeakPacket;
import com.mimero.voice.VoiceDelivery;
import com.mimero.voice.VoicePlayback;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Plays a chosen line as a <em>subtitle</em> — a glance in the corner, not a line of chat.
 *
 * <p>The lines already carry their words ({@link VoiceLine#subtitle()}), so they become a subtitle
 * here directly.
 *
 * <p>Each line carries the sound it is cued to as well, which is sent along with the subtitle
 * (empty when the line has none).
 */
public final class SubtitleVoicePlayback implements VoicePlayback {

    /** Base ticks a subtitle stays on screen. */
    private static final int HOLD_TICKS = 40;

    /** Extra hold per character, so longer lines stay long enough to read. */
    private static final int TICKS_PER_CHARACTER = 3;

    /** Upper bound on how long a subtitle holds. */
    private static final int MAX_TICKS = 220;

    /**
     * With no recipients nothing is sent. The hold and the clip are worked out once and shared by
     * every recipient.
     */
    @Override
    public void play(VoiceDelivery delivery) {
        VoiceLine line = delivery.line();
        Component subtitle = line.subtitle();
        int ticks = hold(subtitle);
        // A line with no sound sends an empty clip string rather than null.
        String clip = line.sound().map(ResourceLocation::toString).orElse("");

        for (ServerPlayer recipient : delivery.recipients()) {
            ObserverNetwork.sendTo(recipient, new SpeakPacket(subtitle, ticks, clip));
        }
    }

    /**
     * The hold grows with the subtitle's length and is capped. For example, 20 characters give 40
     * + 20 × 3 = 100 ticks, and from 60 characters on the cap of 220 applies.
     */
    private static int hold(Component subtitle) {
        return Math.min(MAX_TICKS, HOLD_TICKS + subtitle.getString().length() * TICKS_PER_CHARACTER);
    }
}
