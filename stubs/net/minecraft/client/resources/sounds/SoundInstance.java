// Stand-in for Minecraft's SoundInstance (the game is not available here).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {

    /** getLocation */
    ResourceLocation m_7904_();

    /** getSource */
    SoundSource m_8070_();

    float volume();

    float pitch();
}
