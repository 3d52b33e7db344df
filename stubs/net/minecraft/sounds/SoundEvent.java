// Stand-in for Minecraft's SoundEvent (the game is not available here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A named sound. */
public class SoundEvent {

    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    /** A sound heard as far as its volume carries it. */
    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation m_11660_() {
        return location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
