package com.mimero.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * The jumpscare frames: a face lunges at the screen on black, shakes and tears
 * apart in colour, flickers, and is gone.
 *
 * <p>The screen is black on every frame; the face only appears during the
 * lunge and the hold.
 */
public final class ScareFrames {

    private static final ResourceLocation FACE =
            new ResourceLocation("curator", "textures/gui/scare.png");

    /** Width and height of the face texture. */
    private static final int TEXTURE_SIZE = 512;

    /** Ticks of black before the face appears. */
    public static final int LEAD = 4;

    /** Ticks the face takes to grow to full size. */
    private static final int LUNGE = 6;

    /** Ticks it is held there while its violence fades. */
    private static final int HOLD = 9;

    /** Ticks of black after the face is gone. */
    private static final int AFTER = 16;

    /**
     * 4 + 6 + 9 + 16 = 35 ticks in all.
     */
    public static final int LENGTH = LEAD + LUNGE + HOLD + AFTER;

    /** Face scale at the start and end of the lunge, relative to the larger screen side. */
    private static final float SCALE_FROM = 0.55F;
    private static final float SCALE_TO = 1.22F;

    /** How far, in pixels at full violence, the face is shaken off position. */
    private static final int JITTER = 7;

    /** How far the colour planes fall apart at full violence. */
    private static final int SPLIT = 9;

    private ScareFrames() {}

    /**
     * Draws the frame at index {@code frame}.
     *
     * <p>During the lunge the face grows with full violence; during the hold the
     * violence fades, and the face may flash to white or skip a frame.
     */
    public static void draw(final GuiGraphics graphics, final int width, final int height,
                            final int frame, final RandomSource random) {
        // Black under every frame, face or not.
        graphics.m_280509_(0, 0, width, height, 0xFF000000);

        // The face is only drawn on frames 4 to 18; the rest stay black.
        if (frame < LEAD || frame >= LEAD + LUNGE + HOLD) {
            return;
        }

        final int since = frame - LEAD;
        // Reaches 1 at the end of the lunge, since 6, and stays there through the hold.
        final float progress = Math.min(1F, since / (float) LUNGE);
        // Squared, so the growth starts slow and speeds up: at since 3, scale = 0.55 + 0.67 * 0.25
        // ≈ 0.72.
        final float scale = SCALE_FROM + (SCALE_TO - SCALE_FROM) * (progress * progress);
        // Full violence through the lunge, then fading over the hold.
        final float violence = since < LUNGE ? 1F : 1F - (since - LUNGE) / (float) HOLD;

        // Occasional white flashes, rarer as the violence fades.
        if (random.m_188501_() < 0.10F * violence) {
            graphics.m_280509_(0, 0, width, height, 0xFFFFFFFF);
            return;
        }

        // After the lunge the face sometimes drops out for a frame.
        if (since > LUNGE && random.m_188501_() < 0.12F) {
            return;
        }

        face(graphics, width, height, scale, violence, random);
    }

    /**
     * Draws the face at {@code scale}, shaken by {@code violence}.
     *
     * <p>The face is drawn three times, once per colour channel, blended
     * additively and offset from each other.
     */
    private static void face(final GuiGraphics graphics, final int width, final int height,
                             final float scale, final float violence, final RandomSource random) {
        // Sized from the larger side, so the face overflows the screen: 480 × 1.22 ≈ 586 px on a
        // 480 by 270 GUI.
        final int size = Mth.m_14167_(Math.max(width, height) * scale);
        final int jitter = Mth.m_14167_(JITTER * violence);
        // The bound jitter * 2 + 1 is always at least 1; the offset falls between -jitter and
        // +jitter.
        final int cx = (width - size) / 2 + random.m_188503_(jitter * 2 + 1) - jitter;
        final int cy = (height - size) / 2 + random.m_188503_(jitter * 2 + 1) - jitter;

        final int split = Mth.m_14167_(SPLIT * violence);

        // Additive, so the three channels add back up where they overlap.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);

        tinted(graphics, 1F, 0F, 0F, cx - split, cy, size);
        tinted(graphics, 0F, 1F, 0F, cx, cy, size);
        // The blue plane is also raised by half the split.
        tinted(graphics, 0F, 0F, 1F, cx + split, cy - split / 2, size);

        // Reset here so later HUD drawing is neither tinted nor additive.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** One plane of the face, at a channel's colour and a channel's offset. */
    private static void tinted(final GuiGraphics graphics, final float r, final float g,
                               final float b, final int x, final int y, final int size) {
        RenderSystem.setShaderColor(r, g, b, 1F);
        // The whole 512 by 512 texture is stretched onto a size by size square.
        graphics.m_280411_(FACE, x, y, size, size, 0F, 0F,
                TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
    }
}
