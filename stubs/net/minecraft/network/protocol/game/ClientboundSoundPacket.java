// Stand-in for Minecraft's ClientboundSoundPacket (the game is not available here).
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A sound played at a point. */
public class ClientboundSoundPacket implements Packet<Object> {

    private final Holder<SoundEvent> sound;
    private final SoundSource source;
    /**
     * Coordinates are kept exactly as given here, while the game's packet stores them in eighths
     * of a block, so its x(), y() and z() come back rounded to 1/8.
     */
    private final double x;
    private final double y;
    private final double z;
    private final float volume;
    private final float pitch;
    private final long seed;

    public ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z,
                                  float volume, float pitch, long seed) {
        this.sound = sound;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
        this.seed = seed;
    }

    public SoundEvent sound() {
        return sound.m_203334_();
    }

    public SoundSource source() {
        return source;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double z() {
        return z;
    }

    public float volume() {
        return volume;
    }

    public float pitch() {
        return pitch;
    }

    /** e.g. "sound curator:door_knock at 1.0 64.0 2.0 vol 1.0". */
    @Override
    public String toString() {
        return "sound " + sound.m_203334_().m_11660_() + " at " + x + " " + y + " " + z + " vol " + volume;
    }
}
