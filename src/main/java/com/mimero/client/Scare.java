package com.mimero.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The jumpscare: draw the frames, on top of the HUD, until they are spent.
 */
public final class Scare {

    /** Ticks since the start, or negative when nothing is playing. */
    private static int frame = -1;

    /**
     * One random source for every draw, so jitter and flashes differ from one rendered frame to
     * the next.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    private Scare() {}

    /** Starts the frames from the beginning and plays the sound. */
    public static void begin(final ResourceLocation sound, final float volume) {
        // Calling again mid-play restarts from the first frame.
        frame = 0;
        HeardSound.play(sound, volume, 1F);
    }

    public static boolean running() {
        return frame >= 0;
    }

    /** Advances and draws the current frame over the whole HUD. */
    public static final class Frames {

        @SubscribeEvent
        public void onTick(final TickEvent.ClientTickEvent event) {
            // Only the end phase, so frame moves once per tick.
            if (event.phase != TickEvent.Phase.END || frame < 0) {
                return;
            }
            if (Minecraft.m_91087_().m_91104_()) {
                // Frames do not advance while the game is paused.
                return;
            }
            // LENGTH is 35, so the scare lasts 35 unpaused ticks, frames 0 to 34, then stops.
            if (++frame >= ScareFrames.LENGTH) {
                frame = -1;
            }
        }

        @SubscribeEvent
        public void onDraw(final RenderGuiEvent.Post event) {
            // Drawing never advances frame; several renders in one tick draw the same index with
            // fresh randomness.
            if (frame < 0) {
                return;
            }
            final GuiGraphics graphics = event.getGuiGraphics();
            ScareFrames.draw(graphics, graphics.m_280182_(), graphics.m_280206_(), frame, RANDOM);
        }
    }
}
