// Stand-in for Simple Voice Chat's VoicechatConnection (the mod is not available here).
package de.maxhenkel.voicechat.api;

public interface VoicechatConnection {

    boolean isConnected();

    ServerPlayer getPlayer();
}
