/*
 * Drops music and ambient sounds while the client's current level is the dream dimension; other
 * sound sources pass through.
 */
package com.mimero.client;

import com.mimero.world.DreamWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Silences music and ambient sounds while the player is in the dream dimension.
 */
public final class DreamSilence {

    @SubscribeEvent
    public void onPlaySound(PlaySoundEvent event) {
        // The sound may already have been nulled by another PlaySoundEvent handler, so a null
        // sound is skipped.
        if (event.getSound() == null || !inDream()) {
            return;
        }
        SoundSource source = event.getSound().m_8070_();
        if (source == SoundSource.MUSIC || source == SoundSource.AMBIENT) {
            event.setSound(null);
        }
    }

    private static boolean inDream() {
        Minecraft client = Minecraft.m_91087_();
        // The null check keeps the dimension comparison from running when no level is loaded.
        return client.f_91073_ != null
                && client.f_91073_.m_46472_().equals(DreamWorld.DREAM);
    }
}
