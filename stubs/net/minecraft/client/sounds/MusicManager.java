// Stand-in for Minecraft's MusicManager (the game is not available here).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * The game's music: while none plays, a song of minecraft:music.game starts once the delay has
 * run out (100 ticks at first, 12000 to 24000 after a song ends or is muted).
 */
public class MusicManager {

    private static final ResourceLocation GAME = new ResourceLocation("minecraft", "music.game");

    private final SoundManager sounds;
    private final RandomSource random = RandomSource.m_216327_();
    @Nullable
    private SoundInstance current;
    private int nextSongDelay = 100;

    public MusicManager(SoundManager sounds) {
        this.sounds = sounds;
    }

    /** tick: once a client tick. */
    public void m_120183_() {
        if (current != null && !sounds.playingMusic().contains(current)) {
            current = null;
            nextSongDelay = 12000 + random.m_188503_(12001);
        }
        if (current == null && nextSongDelay-- <= 0) {
            current = new SimpleSoundInstance(GAME, SoundSource.MUSIC, 1.0F, 1.0F);
            sounds.m_120367_(current);
        }
    }

    /** stopPlaying: stops whatever music is playing; the next song waits a little longer. */
    public void m_120186_() {
        for (SoundInstance playing : sounds.playingMusic()) {
            sounds.stop(playing);
        }
        current = null;
        nextSongDelay += 100;
    }
}
