// Stand-in for Simple Voice Chat's ServerLevel wrapper (the mod is not available here).
package de.maxhenkel.voicechat.api;

public interface ServerLevel {

    /** The wrapped Minecraft ServerLevel. */
    Object getServerLevel();
}
