// Stand-in host (not part of Simple Voice Chat): the stand-in host's voice chat server. It loads
// the @ForgeVoicechatPlugin plugins, fires their events, hands them players' microphone packets
// and plays static audio channels, reporting what each listener hears as a [voice] line.
package de.maxhenkel.voicechat.api.host;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.ServerLevel;
import de.maxhenkel.voicechat.api.ServerPlayer;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.audiochannel.AudioChannel;
import de.maxhenkel.voicechat.api.audiochannel.AudioPlayer;
import de.maxhenkel.voicechat.api.audiochannel.StaticAudioChannel;
import de.maxhenkel.voicechat.api.events.Event;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.events.VoicechatServerStartedEvent;
import de.maxhenkel.voicechat.api.events.VoicechatServerStoppedEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.opus.OpusEncoder;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraftforge.host.HostLog;

public final class VoicechatHostServer implements VoicechatServerApi, EventRegistration {

    /** 20 ms at 48 kHz. */
    static final int FRAME_SAMPLES = 960;
    static final double FRAMES_PER_SECOND = 50.0;

    private final Map<Class<?>, List<Consumer<Event>>> listeners = new HashMap<>();
    private final Map<UUID, Connection> connections = new HashMap<>();
    private boolean running;

    /** Loads, initializes and registers the events of each @ForgeVoicechatPlugin class named. */
    public void loadPlugins(Collection<String> classNames) {
        List<VoicechatPlugin> loaded = new ArrayList<>();
        for (String name : classNames) {
            try {
                Class<?> type = Class.forName(name, false, VoicechatHostServer.class.getClassLoader());
                if (!type.isAnnotationPresent(ForgeVoicechatPlugin.class)) {
                    continue;
                }
                loaded.add((VoicechatPlugin) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("cannot load voice chat plugin " + name, e);
            }
        }
        for (VoicechatPlugin plugin : loaded) {
            plugin.initialize(this);
            plugin.registerEvents(this);
        }
    }

    @Override
    public <T extends Event> void registerEvent(Class<T> eventClass, Consumer<T> listener) {
        listeners.computeIfAbsent(eventClass, c -> new ArrayList<>())
                .add(e -> listener.accept(eventClass.cast(e)));
    }

    private void fire(Event event) {
        for (Consumer<Event> listener : listeners.getOrDefault(event.getClass(), List.of())) {
            listener.accept(event);
        }
    }

    public void start() {
        running = true;
        fire(new VoicechatServerStartedEvent(this));
    }

    /** Fires the stopped event and drops every connection. */
    public void stop() {
        fire(new VoicechatServerStoppedEvent());
        running = false;
        connections.values().forEach(c -> c.connected = false);
        connections.clear();
    }

    /** A player's voice chat client connects. */
    public void connect(UUID player, String name) {
        connections.put(player, new Connection(player, name));
    }

    /** A player's voice chat client goes away; fires PlayerDisconnectedEvent. */
    public void disconnect(UUID player) {
        Connection gone = connections.remove(player);
        if (gone != null) {
            gone.connected = false;
            fire(new PlayerDisconnectedEvent(player));
        }
    }

    /**
     * A player speaks: each frame (960 samples; an empty one ends the speech) is encoded and
     * handed to the plugins as one MicrophonePacketEvent, in order. False if the server is not
     * running or the player not connected.
     */
    public boolean speak(UUID sender, List<short[]> frames) {
        Connection from = running ? connections.get(sender) : null;
        if (from == null) {
            return false;
        }
        PlainOpusCodec mic = new PlainOpusCodec();
        for (short[] frame : frames) {
            fire(new MicrophonePacketEvent(from, null, new MicrophonePacket(mic.encode(frame))));
        }
        return true;
    }

    @Override
    public OpusDecoder createDecoder() {
        return new PlainOpusCodec();
    }

    @Override
    public OpusEncoder createEncoder() {
        return new PlainOpusCodec();
    }

    @Override
    public ServerLevel fromServerLevel(Object serverLevel) {
        return () -> serverLevel;
    }

    @Override
    public VoicechatConnection getConnectionOf(UUID playerUuid) {
        return running ? connections.get(playerUuid) : null;
    }

    @Override
    public StaticAudioChannel createStaticAudioChannel(UUID channelId, ServerLevel level,
            VoicechatConnection connection) {
        return connection instanceof Connection to && to.connected ? new Channel(channelId, to) : null;
    }

    @Override
    public AudioPlayer createAudioPlayer(AudioChannel channel, OpusEncoder encoder, short[] audio) {
        int[] at = {0};
        Supplier<short[]> frames = () -> {
            if (at[0] >= audio.length) {
                return null;
            }
            int from = at[0];
            at[0] = Math.min(audio.length, from + FRAME_SAMPLES);
            return Arrays.copyOfRange(audio, from, at[0]);
        };
        return new Player((Channel) channel, encoder, frames);
    }

    private static final class Connection implements VoicechatConnection {
        final String name;
        final ServerPlayer player;
        boolean connected = true;

        Connection(UUID uuid, String name) {
            this.name = name;
            this.player = () -> uuid;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public ServerPlayer getPlayer() {
            return player;
        }
    }

    /** Heard by one connection. */
    private static final class Channel implements StaticAudioChannel {
        final UUID id;
        final Connection to;

        Channel(UUID id, Connection to) {
            this.id = id;
            this.to = to;
        }

        @Override
        public UUID getId() {
            return id;
        }

        /** The frame goes to the listener's client, which plays it; the player reports what was heard. */
        @Override
        public void send(byte[] opusData) {
        }
    }

    /** Plays at once: pulls frames until the supplier runs dry, then reports what was heard. */
    private static final class Player implements AudioPlayer {
        final Channel channel;
        final OpusEncoder encoder;
        final Supplier<short[]> frames;

        Player(Channel channel, OpusEncoder encoder, Supplier<short[]> frames) {
            this.channel = channel;
            this.encoder = encoder;
            this.frames = frames;
        }

        @Override
        public void startPlaying() {
            int count = 0;
            for (short[] frame = frames.get(); frame != null; frame = frames.get()) {
                channel.send(encoder.encode(frame));
                count++;
            }
            HostLog.line("voice", channel.to.name, String.format(Locale.ROOT,
                    "hears %d frames (%.1fs) from static channel %s",
                    count, count / FRAMES_PER_SECOND, channel.id));
        }
    }
}
