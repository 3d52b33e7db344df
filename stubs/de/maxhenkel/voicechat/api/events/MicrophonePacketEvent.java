// Stand-in for Simple Voice Chat's MicrophonePacketEvent (the mod is not available here).
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

import org.jetbrains.annotations.Nullable;

/** One microphone packet from a sender; the receiver is null when it is not addressed to one. */
public final class MicrophonePacketEvent implements Event {

    @Nullable
    private final VoicechatConnection sender;
    @Nullable
    private final VoicechatConnection receiver;
    private final MicrophonePacket packet;

    public MicrophonePacketEvent(@Nullable VoicechatConnection sender,
            @Nullable VoicechatConnection receiver, MicrophonePacket packet) {
        this.sender = sender;
        this.receiver = receiver;
        this.packet = packet;
    }

    @Nullable
    public VoicechatConnection getSenderConnection() {
        return sender;
    }

    @Nullable
    public VoicechatConnection getReceiverConnection() {
        return receiver;
    }

    public MicrophonePacket getPacket() {
        return packet;
    }
}
