// Stand-in for Simple Voice Chat's AudioChannel (the mod is not available here).
package de.maxhenkel.voicechat.api.audiochannel;

import java.util.UUID;

public interface AudioChannel {

    UUID getId();

    /** Sends one encoded frame to whoever hears this channel. */
    void send(byte[] opusData);
}
