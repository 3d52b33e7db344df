package com.mimero.mp.voice;

import com.mimero.core.ObserverDebug;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.audiochannel.AudioPlayer;
import de.maxhenkel.voicechat.api.audiochannel.StaticAudioChannel;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** The server end of the mimic voice: plays a remembered voice to one player. */
public final class VoiceMimicRelay {

    private VoiceMimicRelay() {}

    /**
     * Play a remembered voice to one player. Returns false when there is nothing to play it with
     * — Voice Chat absent, not yet started, the listener not connected to it, or the voice never
     * heard.
     */
    public static boolean play(ServerPlayer listener, UUID voiceOf, int minimumFrames) {
        // Both are null until the voice chat server has started and a bank has been set with
        // listen.
        VoicechatServerApi api = ObserverVoicechatPlugin.api();
        VoiceBank bank = ObserverVoicechatPlugin.bank();
        if (api == null || bank == null) {
            return false;
        }

        List<short[]> speech = bank.recall(voiceOf, minimumFrames);
        if (speech == null) {
            ObserverDebug.log("voice_mimic: nothing remembered of {}", voiceOf);
            return false;
        }

        // A listener without a live voice chat connection cannot be played to.
        VoicechatConnection connection = api.getConnectionOf(listener.m_20148_());
        if (connection == null || !connection.isConnected()) {
            return false;
        }

        // A fresh random channel id is used on each call, so every playback gets a channel of its
        // own that only this connection hears.
        StaticAudioChannel channel = api.createStaticAudioChannel(
                UUID.randomUUID(), api.fromServerLevel(listener.m_284548_()), connection);
        if (channel == null) {
            return false;
        }

        // The whole recording is joined into one array and encoded again for sending.
        AudioPlayer player = api.createAudioPlayer(channel, api.createEncoder(), flatten(speech));
        player.startPlaying();

        // For example, 250 frames logs as 5.0s.
        ObserverDebug.log("voice_mimic: {} hears {} — {} frames ({}s)",
                listener.m_36316_().getName(), voiceOf, speech.size(),
                String.format("%.1f", (float) speech.size() / VoiceBank.FRAMES_PER_SECOND));
        return true;
    }

    /**
     * Frames are joined in order. For example, three 960-sample frames give one array of 2880
     * samples.
     */
    private static short[] flatten(List<short[]> frames) {
        int total = 0;
        for (short[] frame : frames) {
            total += frame.length;
        }
        short[] all = new short[total];
        int at = 0;
        for (short[] frame : frames) {
            System.arraycopy(frame, 0, all, at, frame.length);
            at += frame.length;
        }
        return all;
    }
}
