// Stand-in for Simple Voice Chat's Event (the mod is not available here).
package de.maxhenkel.voicechat.api.events;

/** Anything the voice chat server hands to plugin listeners. */
public interface Event {
}
