/*
 * Shows a copy of the pause screen that swallows all input. The first mouse press sets a counter
 * to 28, and the screen then shows black with the wrong words until that counter reaches zero. At
 * that point the scream plays once, if one was given, and the scare frames are stepped through.
 * After the last frame the screen closes.
 */
package com.mimero.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * A screen that looks like the pause menu. The first click turns it black with the wrong words,
 * then plays the scream and the scare frames before closing.
 */
public final class DeadMenu extends Screen {

    private static final int BLACK_TICKS = 28;

    private final PauseScreen picture;
    private final Component wrongWords;
    @Nullable
    private final SoundEvent scream;
    private final float volume;
    private final RandomSource random = RandomSource.m_216327_();

    /**
     * Counts down from BLACK_TICKS after the first press; zero means the black phase is over or
     * has not begun.
     */
    private int blackFor;
    /**
     * -1 until open() runs, then the index of the scare frame being drawn.
     */
    private int scareFrame = -1;
    private boolean touched;

    public DeadMenu(Component wrongWords, @Nullable SoundEvent scream, float volume) {
        super(Component.m_237119_());
        this.picture = new PauseScreen(true);
        this.wrongWords = wrongWords;
        this.scream = scream;
        this.volume = volume;
    }

    @Override
    protected void m_7856_() {
        // Lays out the copied pause screen at this screen's size, so it matches the real menu.
        this.picture.m_6575_(Minecraft.m_91087_(), this.f_96543_, this.f_96544_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!this.touched) {
            // An off-screen pointer position keeps the picture from reacting to where the mouse
            // actually is.
            this.picture.m_88315_(graphics, -1, -1, partialTick);
            return;
        }
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);
        if (this.blackFor > 0) {
            // Centres the text horizontally, e.g. width 320 and text width 100 give x = 110.
            int x = (this.f_96543_ - this.f_96547_.m_92852_(this.wrongWords)) / 2;
            graphics.m_280614_(this.f_96547_, this.wrongWords, x, this.f_96544_ / 2 - this.f_96547_.f_92710_,
                    0xFFBBBBBB, false);
        } else if (this.scareFrame >= 0) {
            ScareFrames.draw(graphics, this.f_96543_, this.f_96544_, this.scareFrame, this.random);
        }
    }

    @Override
    public void m_86600_() {
        if (!this.touched) {
            return;
        }
        if (this.blackFor > 0) {
            // open() runs in the same call that reaches zero, so no frame passes with neither
            // words nor scare frames.
            if (--this.blackFor == 0) {
                open();
            }
            return;
        }
        // The close is triggered on the call where the incremented index reaches
        // ScareFrames.LENGTH, so each frame index below it is drawn.
        if (this.scareFrame >= 0 && ++this.scareFrame >= ScareFrames.LENGTH) {
            m_7379_();
        }
    }

    private void open() {
        this.scareFrame = 0;
        if (this.scream != null) {
            Minecraft.m_91087_().m_91106_()
                    .m_120367_(SimpleSoundInstance.m_119755_(this.scream, 1.0f, this.volume));
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the first press starts the sequence; later presses are still consumed but change
        // nothing.
        if (!this.touched) {
            this.touched = true;
            this.blackFor = BLACK_TICKS;
        }
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        return true;
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        return true;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    @Override
    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }
}
