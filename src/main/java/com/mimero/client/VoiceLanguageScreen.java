/*
 * Shows a settings page for the voice language: a cycle button over auto, en and tr writes each
 * pick straight into the client config, and a done button closes the page. The init method places
 * both widgets around the screen's centre, one above it and one below. The render method draws the
 * background, then the title above the widgets, then the widgets themselves.
 */
package com.mimero.client;

import com.mimero.config.ClientConfig;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * The page the voice language choice is made on.
 */
public final class VoiceLanguageScreen extends Screen {

    /** The choices, in the order they are offered. */
    private static final List<String> CHOICES = List.of("auto", "en", "tr");

    private final Screen parent;
    private final ClientConfig config;

    public VoiceLanguageScreen(final Screen parent, final ClientConfig config) {
        super(Component.m_237115_("screen.curator.settings"));
        this.parent = parent;
        this.config = Objects.requireNonNull(config, "config");
    }

    @Override
    protected void m_7856_() {
        final int centre = this.f_96543_ / 2;

        // A stored value outside the choices starts the button on "en". Each change is written to
        // the config at once, so there is no separate save or cancel.
        this.m_142416_(CycleButton.m_168894_(
                        (final String code) -> Component.m_237115_("option.curator.voice_language." + code))
                .m_232502_(CHOICES)
                .m_168948_(CHOICES.contains(this.config.voiceLanguage())
                        ? this.config.voiceLanguage() : "en")
                .m_168936_(centre - 100, this.f_96544_ / 2 - 24, 200, 20,
                        Component.m_237115_("option.curator.voice_language"),
                        (button, value) -> this.config.voiceLanguage(value)));

        this.m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> this.m_7379_())
                .m_252987_(centre - 100, this.f_96544_ / 2 + 12, 200, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 56, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Every way of closing, the done button included, returns to the parent screen. This
        // throws if the screen's client field is still null.
        Objects.requireNonNull(this.f_96541_).m_91152_(this.parent);
    }
}
