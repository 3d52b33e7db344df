// Stand-in for Simple Voice Chat's VoicechatApi (the mod is not available here).
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.opus.OpusEncoder;

public interface VoicechatApi {

    OpusDecoder createDecoder();

    OpusEncoder createEncoder();

    /** Wraps a Minecraft ServerLevel. */
    ServerLevel fromServerLevel(Object serverLevel);
}
