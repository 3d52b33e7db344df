// Stand-in for Simple Voice Chat's VoicechatServerStartedEvent (the mod is not available here).
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatServerApi;

public final class VoicechatServerStartedEvent implements Event {

    private final VoicechatServerApi voicechat;

    public VoicechatServerStartedEvent(VoicechatServerApi voicechat) {
        this.voicechat = voicechat;
    }

    public VoicechatServerApi getVoicechat() {
        return voicechat;
    }
}
