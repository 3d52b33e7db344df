// Stand-in for Minecraft's MusicManager (the game is not available here).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class MusicManager {

    private final SoundManager sounds;

    public MusicManager(SoundManager sounds) {
        this.sounds = sounds;
    }

    /** stopPlaying: stops whatever music is playing. */
    public void m_120186_() {
        for (SoundInstance playing : sounds.playingMusic()) {
            sounds.stop(playing);
        }
    }
}
