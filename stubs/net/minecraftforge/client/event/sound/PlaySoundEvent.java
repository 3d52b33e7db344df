// Stand-in for Forge's PlaySoundEvent (Forge is not available here): posted before a sound plays;
// a listener may swap the sound, or set null to mute it.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.Nullable;

public class PlaySoundEvent extends Event {

    @Nullable
    private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) {
        this.sound = sound;
    }

    @Nullable
    public SoundInstance getSound() {
        return sound;
    }

    public void setSound(@Nullable SoundInstance value) {
        sound = value;
    }
}
