// Stand-in for Minecraft's SoundSource (the game is not available here).
package net.minecraft.sounds;

import java.util.Locale;

/** The volume category of a sound. */
public enum SoundSource {
    MASTER, MUSIC, BLOCKS, NEUTRAL, PLAYERS, AMBIENT;

    /** The lower-case name, e.g. "blocks". */
    public String m_12676_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
