// Stand-in for Simple Voice Chat's VoicechatPlugin (the mod is not available here).
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;

public interface VoicechatPlugin {

    String getPluginId();

    /** Called once after loading, before registerEvents. */
    default void initialize(VoicechatApi api) {
    }

    default void registerEvents(EventRegistration registration) {
    }
}
