package com.mimero.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Plays a sound from the client's own audio, positioned nowhere, the way the
 * game plays UI sounds.
 */
public final class HeardSound {

    private HeardSound() {}

    /**
     * Plays the sound with this id, or nothing.
     *
     * <p>A null id, or one that does not resolve in the registry, plays nothing.
     */
    public static void play(final ResourceLocation id, final float volume, final float pitch) {
        if (id == null) {
            return;
        }

        // An id missing from the registry gives null here, so the sound is skipped without an
        // error.
        final SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(id);
        if (sound != null) {
            // This factory takes pitch before volume, the reverse of this method's parameters.
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, pitch, volume));
        }
    }
}
