/*
 * Collects decoded microphone audio from Voice Chat players into a VoiceBank and exposes the
 * server API that playback code needs. Voice Chat calls initialize and then registerEvents. The
 * event handlers then keep the static server API in step with the voice server's start and stop.
 * They also decode each broadcast packet with a per-speaker Opus decoder, and close a decoder when
 * its player leaves or the server stops. Nothing is stored until listen supplies a bank, and api()
 * returns null until the server has started.
 */
package com.mimero.mp.voice;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.events.VoicechatServerStartedEvent;
import de.maxhenkel.voicechat.api.events.VoicechatServerStoppedEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

@ForgeVoicechatPlugin
public final class ObserverVoicechatPlugin implements VoicechatPlugin {

    public static final String PLUGIN_ID = "curator";

    @Nullable
    private static volatile VoicechatServerApi serverApi;
    /**
     * Static and volatile so that listen, bank() and the packet handler see the same bank on any
     * thread; null turns recording off.
     */
    @Nullable
    private static volatile VoiceBank bank;

    @Nullable
    private volatile VoicechatApi api;
    /**
     * Opus decoders keep state from one frame to the next, so each speaker needs a decoder of
     * their own.
     */
    private final Map<UUID, OpusDecoder> decoders = new ConcurrentHashMap<>();

    @Nullable
    public static VoicechatServerApi api() {
        return serverApi;
    }

    @Nullable
    public static VoiceBank bank() {
        return bank;
    }

    /**
     * Null stops further recording; frames already held stay in the previous bank.
     */
    public static void listen(@Nullable VoiceBank active) {
        bank = active;
    }

    @Override
    public String getPluginId() {
        return PLUGIN_ID;
    }

    @Override
    public void initialize(VoicechatApi api) {
        this.api = api;
    }

    @Override
    public void registerEvents(EventRegistration events) {
        events.registerEvent(VoicechatServerStartedEvent.class, e -> serverApi = e.getVoicechat());
        events.registerEvent(VoicechatServerStoppedEvent.class, e -> {
            serverApi = null;
            closeAll();
        });
        events.registerEvent(MicrophonePacketEvent.class, this::onSpeech);
        events.registerEvent(PlayerDisconnectedEvent.class, e -> close(e.getPlayerUuid()));
    }

    // Speech arrives as packets; each one a player sends is decoded and remembered.
    private void onSpeech(MicrophonePacketEvent event) {
        VoiceBank listening = bank;
        // The fields are read once into locals, so the checks and the later use agree even if
        // listen runs meanwhile.
        VoicechatApi voice = api;
        if (listening == null || voice == null) {
            return;
        }
        if (event.getReceiverConnection() != null || event.getSenderConnection() == null) {
            return;   // addressed to one receiver, or not from a player
        }

        UUID speaker = event.getSenderConnection().getPlayer().getUuid();
        // If createDecoder returns null, computeIfAbsent stores nothing, so the next packet from
        // this speaker tries again.
        OpusDecoder opus = decoders.computeIfAbsent(speaker, id -> voice.createDecoder());
        if (opus == null) {
            return;
        }

        byte[] encoded = event.getPacket().getOpusEncodedData();
        if (encoded == null || encoded.length == 0) {
            opus.resetState();   // an empty frame resets the decoder
            return;
        }

        short[] frame = opus.decode(encoded);
        if (frame != null && frame.length > 0) {
            listening.remember(speaker, frame);
        }
    }

    /**
     * The decoder is removed before it is closed, so a later packet from the same player builds a
     * fresh one.
     */
    private void close(UUID speaker) {
        OpusDecoder gone = decoders.remove(speaker);
        if (gone != null && !gone.isClosed()) {
            gone.close();
        }
    }

    private void closeAll() {
        // ConcurrentHashMap's key iterator tolerates the removals that close makes, so the loop
        // needs no copy of the keys.
        for (UUID speaker : decoders.keySet()) {
            close(speaker);
        }
    }
}
