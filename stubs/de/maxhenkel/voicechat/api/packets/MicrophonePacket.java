// Stand-in for Simple Voice Chat's MicrophonePacket (the mod is not available here).
package de.maxhenkel.voicechat.api.packets;

public final class MicrophonePacket {

    private final byte[] opusEncodedData;

    public MicrophonePacket(byte[] opusEncodedData) {
        this.opusEncodedData = opusEncodedData;
    }

    /** One encoded 20 ms frame; empty marks the end of a stretch of speech. */
    public byte[] getOpusEncodedData() {
        return opusEncodedData;
    }
}
