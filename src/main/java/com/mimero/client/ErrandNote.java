package com.mimero.client;

import com.mimero.world.GalleryWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The errand's tally in the corner: how many are remembered, out of how many
 * there are.
 */
public final class ErrandNote {

    private static final int MARGIN = 8;
    private static final int COLOUR = 0xC8C2B6;

    /**
     * Both stay zero until show is called, so the note stays hidden until a positive total
     * arrives.
     */
    private static int found;
    private static int total;

    private ErrandNote() {}

    /** Sets the tally. */
    public static void show(final int remembered, final int all) {
        found = remembered;
        total = all;
    }

    /**
     * The line to draw, or null when nothing should show.
     *
     * <p>Null when the total is zero or less.
     */
    private static Component line() {
        // A zero or negative total hides the note instead of printing a zero count.
        if (total <= 0) {
            return null;
        }
        // Any count at or past the total shows the done text, so an overshoot such as 5 of 4 never
        // prints.
        return found >= total
                ? Component.m_237115_("curator.errand.done")
                : Component.m_237110_("curator.errand", found, total);
    }

    /** Draws the tally, only while the player is in the gallery. */
    public static final class Hud {
        @SubscribeEvent
        public void onDrawErrand(final RenderGuiEvent.Post event) {
            final Minecraft client = Minecraft.m_91087_();
            final Component line = line();
            if (line == null || client.f_91073_ == null
                    || !client.f_91073_.m_46472_().equals(GalleryWorld.GALLERY)) {
                return;
            }
            final GuiGraphics graphics = event.getGuiGraphics();
            final Font font = client.f_91062_;
            // Top right corner.
            final int x = graphics.m_280182_() - MARGIN - font.m_92852_(line);
            graphics.m_280614_(font, line, x, MARGIN, COLOUR, true);
        }
    }
}
