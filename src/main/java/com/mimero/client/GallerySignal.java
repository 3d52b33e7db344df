package com.mimero.client;

import com.mimero.view.ViewDistortion;
import com.mimero.world.GalleryWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The client side of the gallery: unease on the view, no music or ambience,
 * and close fog.
 */
public final class GallerySignal {

    /** How long each unease distortion lasts, in ticks. */
    private static final int HOLD = 2400;
    /** How often, in player ticks, the unease distortion is started again. */
    private static final int EVERY = 400;

    /**
     * Last tick's state, so the distortions are cleared once on the tick the player leaves, not on
     * every tick outside.
     */
    private boolean inside;

    /** Applies the distortion while the player is here, and clears it on the way out. */
    @SubscribeEvent
    public void onClientTick(final TickEvent.ClientTickEvent event) {
        // Only the end phase, so the check runs once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        final boolean now = inGallery();
        if (now) {
            final Minecraft client = Minecraft.m_91087_();
            // A new 2400 tick distortion starts every 400 player ticks, so it is restarted long
            // before it runs out and never lapses inside.
            if (client.f_91074_ != null && client.f_91074_.f_19797_ % EVERY == 0) {
                ClientDistortions.begin(ViewDistortion.UNEASE, HOLD);
            }
        } else if (this.inside) {
            ClientDistortions.clear();
        }
        this.inside = now;
    }

    /** Mutes music and ambient sounds while in the gallery. */
    @SubscribeEvent
    public void onPlaySound(final PlaySoundEvent event) {
        // Events without a sound pass through untouched.
        if (event.getSound() == null || !inGallery()) {
            return;
        }
        final SoundSource source = event.getSound().m_8070_();
        if (source == SoundSource.MUSIC || source == SoundSource.AMBIENT) {
            // A null sound is a muted one.
            event.setSound(null);
        }
    }

    /** Shortens sight to a few blocks. */
    @SubscribeEvent
    public void onRenderFog(final ViewportEvent.RenderFog event) {
        if (!inGallery()) {
            return;
        }
        event.setNearPlaneDistance(1F);
        event.setFarPlaneDistance(11F);
        // The new near and far distances only take hold when the event is cancelled.
        event.setCanceled(true);
    }

    private static boolean inGallery() {
        final Minecraft client = Minecraft.m_91087_();
        return client.f_91073_ != null && client.f_91073_.m_46472_().equals(GalleryWorld.GALLERY);
    }
}
