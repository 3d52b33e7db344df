// Stand-in for Simple Voice Chat's VoicechatServerStoppedEvent (the mod is not available here).
package de.maxhenkel.voicechat.api.events;

public final class VoicechatServerStoppedEvent implements Event {
}
