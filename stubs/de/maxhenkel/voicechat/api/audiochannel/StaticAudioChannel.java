// Stand-in for Simple Voice Chat's StaticAudioChannel (the mod is not available here).
package de.maxhenkel.voicechat.api.audiochannel;

/** A channel heard without position, by the connections it was made for. */
public interface StaticAudioChannel extends AudioChannel {
}
