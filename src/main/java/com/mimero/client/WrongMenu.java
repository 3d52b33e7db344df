package com.mimero.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Opens a false menu after a countdown, and stands down once that menu is
 * closed or the world is left.
 *
 * <p>The menu only opens when no other screen is open; otherwise it waits
 * another tick.
 */
public final class WrongMenu {

    @Nullable
    private static Component words;
    @Nullable
    private static SoundEvent scream;
    private static float volume;
    private static int untilPause;
    @Nullable
    private static Screen ours;

    private WrongMenu() {}

    /** Counts down {@code delay} ticks, then presents the screen. */
    public static void arm(final Component text, final int delay, @Nullable final ResourceLocation sound,
                           final float loud) {
        words = text;
        // A zero or negative delay still waits one tick.
        untilPause = Math.max(1, delay);
        // Re-arming forgets any screen opened before, so that screen is no longer watched.
        ours = null;
        // An id missing from the registry leaves scream null.
        scream = sound == null ? null : BuiltInRegistries.f_256894_.m_7745_(sound);
        volume = loud;
    }

    /** Stands down without touching the current screen. */
    public static void clear() {
        // A menu already showing stays open; it is only no longer watched.
        words = null;
        ours = null;
        untilPause = 0;
    }

    /** Runs the countdown and watches for the screen leaving. */
    public static final class Menu {

        @SubscribeEvent
        public void onMenuTick(final TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END || words == null) {
                return;
            }

            final Minecraft client = Minecraft.m_91087_();
            // Leaving the world drops a pending menu.
            if (client.f_91073_ == null) {
                clear();
                return;
            }

            // Two stages: counting down while ours is null, then watching ours once it is shown.
            if (ours == null) {
                if (--untilPause <= 0) {
                    open(client);
                }
            } else if (client.f_91080_ != ours) {
                clear();
            }
        }

        private static void open(final Minecraft client) {
            // Another screen is open: try again next tick.
            if (client.f_91080_ != null) {
                // Waits one more tick, not a fresh full delay.
                untilPause = 1;
                return;
            }
            final DeadMenu dead = new DeadMenu(words, scream, volume);
            client.m_91152_(dead);
            // Recorded after it is shown; the next tick compares the current screen against it.
            ours = dead;
        }
    }
}
