package com.mimero.voice.playback;

import com.mimero.voice.VoiceDelivery;
import com.mimero.voice.VoicePlayback;

/** Voice playback that does nothing. */
public final class NoOpVoicePlayback implements VoicePlayback {

    /**
     * Every delivery is dropped, so no recipient receives anything.
     */
    @Override
    public void play(VoiceDelivery delivery) {
        // Intentionally empty.
    }
}
