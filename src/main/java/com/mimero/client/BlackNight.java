package com.mimero.client;

import com.mimero.entity.mob.Mimic;
import com.mimero.entity.mob.Observer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Night thins to nothing. Fog closes right in, every entity but the player and the cast stands
 * unrendered, and every sound but ours and the master, player and block sounds goes silent.
 */
public final class BlackNight {

    // Ticks over which the dark eases in rather than snapping across the whole screen at once.
    private static final float DARKEN = 40.0f;
    private static final String MINE = "curator";

    private static int remaining;
    private static float age;
    private static float sight = 8.0f;
    private static final Set<LivingEntity> hidden = new HashSet<>();

    private BlackNight() {}

    public static void begin(int ticks, float distance) {
        // At least one tick, so begin always starts a running night, even for zero or negative
        // input.
        remaining = Math.max(1, ticks);
        sight = distance;
        // Restarting resets the fade, so a repeated begin eases in again from clear.
        age = 0.0f;
    }

    public static void clear() {
        remaining = 0;
        age = 0.0f;
        // Every entity flagged in onRenderLiving gets its flag reset here; the set is the only
        // record of them.
        for (LivingEntity entity : hidden) {
            entity.m_6842_(false);
        }
        hidden.clear();
    }

    public static boolean running() {
        return remaining > 0;
    }

    private static float darkness() {
        // The dark eases from 0 to 1 over DARKEN ticks, so 20 ticks in gives 0.5.
        return running() ? Mth.m_14036_(age / DARKEN, 0.0f, 1.0f) : 0.0f;
    }

    private static boolean survives(SoundInstance sound) {
        ResourceLocation id = sound.m_7904_();
        // Our own sounds always pass, whatever source they play on.
        if (id != null && MINE.equals(id.m_135827_())) {
            return true;
        }
        SoundSource source = sound.m_8070_();
        return source == SoundSource.MASTER || source == SoundSource.PLAYERS || source == SoundSource.BLOCKS;
    }

    private static boolean remains(LivingEntity entity) {
        return entity == Minecraft.m_91087_().f_91074_
                || entity instanceof Observer
                || entity instanceof Mimic;
    }

    /** Every handler for Black Night, so the component registers them in a single statement. */
    public static final class Night {

        @SubscribeEvent
        public void onTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            // Without a level the night ends at once, so hidden entities are restored and nothing
            // carries into the next world.
            if (Minecraft.m_91087_().f_91073_ == null) {
                BlackNight.clear();
                return;
            }
            if (BlackNight.running()) {
                BlackNight.age += 1.0f;
                BlackNight.remaining--;
                // On the last tick the night clears itself and restores the hidden entities.
                if (!BlackNight.running()) {
                    BlackNight.clear();
                }
            }
        }

        @SubscribeEvent
        public void onFog(ViewportEvent.RenderFog event) {
            float dark = BlackNight.darkness();
            if (dark <= 0.0f) {
                return;
            }
            // Pull the far plane in toward the sight distance, and the near plane in with it.
            float far = Mth.m_14179_(dark, event.getFarPlaneDistance(), BlackNight.sight);
            event.setFarPlaneDistance(far);
            // The near plane is capped at 5% of the far one, so the fog starts close: a far plane
            // of 8 gives at most 0.4.
            event.setNearPlaneDistance(Math.min(event.getNearPlaneDistance(), far * 0.05f));
            // The changed plane distances only apply when the event is cancelled.
            event.setCanceled(true);
        }

        /**
         * Drag the fog toward black as the dark comes down, so the wall at the sight distance isn't a
         * flat field of colour.
         */
        @SubscribeEvent
        public void onFogColour(ViewportEvent.ComputeFogColor event) {
            float keep = 1.0f - BlackNight.darkness();
            // keep is 1 whenever darkness is 0, including the first tick of a night, and vanilla
            // colours stay untouched.
            if (keep >= 1.0f) {
                return;
            }
            event.setRed(event.getRed() * keep);
            event.setGreen(event.getGreen() * keep);
            event.setBlue(event.getBlue() * keep);
        }

        @SubscribeEvent
        public void onRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
            if (!BlackNight.running()) {
                return;
            }
            // The player, Observers and Mimics always render.
            if (BlackNight.remains(event.getEntity())) {
                return;
            }
            event.setCanceled(true);
            // Only entities without the flag are flagged and recorded, so clear() never resets one
            // already flagged before the night.
            if (!event.getEntity().m_20145_()) {
                event.getEntity().m_6842_(true);
                BlackNight.hidden.add(event.getEntity());
            }
        }

        @SubscribeEvent
        public void onSound(PlaySoundEvent event) {
            if (event.getSound() == null || !BlackNight.running()) {
                return;
            }
            if (!BlackNight.survives(event.getSound())) {
                event.setSound(null);
            }
        }
    }
}
