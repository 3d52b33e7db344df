package com.mimero.voice;

/** Hands deliveries to whatever renders them. */
public interface VoicePlayback {
    /**
     * Receives each line that passes VoiceService's checks, and every audition line.
     */
    void play(VoiceDelivery delivery);
}
