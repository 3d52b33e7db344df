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
    /** Where it is heard from; null for a sound from nowhere in particular. */
    private final double[] at;

    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch) {
        this(location, source, volume, pitch, null);
    }

    /** A sound heard from a point (x, y, z). */
    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, double[] at) {
        this.location = location;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.at = at;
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

    /** The point it is heard from, or null. */
    public double[] at() {
        return at;
    }
}
