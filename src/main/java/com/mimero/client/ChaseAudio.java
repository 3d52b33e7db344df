package com.mimero.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Plays the chase sound as a one-shot instance and quiets other music for a while after it. */
public final class ChaseAudio {

    private static final ResourceLocation CHASE = new ResourceLocation("curator", "chase");
    private static final long DRONE_MILLIS = 36_000L;

    /**
     * Wall-clock time, so the window keeps counting while the game is paused.
     */
    private long silentUntil;

    @SubscribeEvent
    public void onPlaySound(PlaySoundEvent event) {
        if (event.getSound() == null) {
            return;
        }
        // Stop the current music, hold other music off for a while, and play the chase sound once.
        if (CHASE.equals(event.getSound().m_7904_())) {
            // Each chase request pushes the window to 36 seconds from now.
            silentUntil = System.currentTimeMillis() + DRONE_MILLIS;
            Minecraft.m_91087_().m_91397_().m_120186_();
            SoundEvent drone = BuiltInRegistries.f_256894_.m_7745_(CHASE);
            if (drone != null) {
                // If the chase sound is not registered, the original request plays unchanged.
                event.setSound(SimpleSoundInstance.m_119755_(drone, 1.0f, 1.0f));
            }
            return;
        }
        // Only music is held back; every other source plays through the window.
        if (event.getSound().m_8070_() == SoundSource.MUSIC
                && System.currentTimeMillis() < silentUntil) {
            event.setSound(null);
        }
    }
}
