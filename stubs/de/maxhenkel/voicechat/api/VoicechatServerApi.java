// Stand-in for Simple Voice Chat's VoicechatServerApi (the mod is not available here).
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.audiochannel.AudioChannel;
import de.maxhenkel.voicechat.api.audiochannel.AudioPlayer;
import de.maxhenkel.voicechat.api.audiochannel.StaticAudioChannel;
import de.maxhenkel.voicechat.api.opus.OpusEncoder;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface VoicechatServerApi extends VoicechatApi {

    /** The player's voice chat connection, or null if the player has none. */
    @Nullable
    VoicechatConnection getConnectionOf(UUID playerUuid);

    /** A channel that only the given connection hears, or null if it cannot be made. */
    @Nullable
    StaticAudioChannel createStaticAudioChannel(UUID channelId, ServerLevel level,
            VoicechatConnection connection);

    /** Plays 48 kHz mono audio on the channel, split into 960-sample frames. */
    AudioPlayer createAudioPlayer(AudioChannel channel, OpusEncoder encoder, short[] audio);
}
