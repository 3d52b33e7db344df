// Stand-in for Minecraft's SimpleSoundInstance (the game is not available here).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance implements SoundInstance {

    private final ResourceLocation location;
    private final SoundSource source;
    private final float volume;
    private final float pitch;

    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch) {
        this.location = location;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** forUI: a sound heard from nowhere in particular, on the master source (pitch, then volume). */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.m_11660_(), SoundSource.MASTER, volume, pitch);
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public SoundSource m_8070_() {
        return source;
    }

    @Override
    public float volume() {
        return volume;
    }

    @Override
    public float pitch() {
        return pitch;
    }
}
