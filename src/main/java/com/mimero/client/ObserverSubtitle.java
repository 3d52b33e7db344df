package com.mimero.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.Nullable;

/**
 * One line of the Observer's voice, drawn as a caption on the screen, with the
 * spoken clip played alongside.
 *
 * <p>The line fades in, holds, and fades out, centred horizontally and a little
 * below the middle of the screen.
 */
public final class ObserverSubtitle {

    /** How far down the screen the first row sits, as a fraction of its height. */
    private static final float HEIGHT = 0.68F;

    /** How much of the screen's width a line may claim before it wraps. */
    private static final float WIDTH = 0.6F;

    /** Ticks of arriving and leaving. */
    private static final float FADE_IN = 6F;
    /**
     * The line stays this many ticks after its time runs out, fading as it goes.
     */
    private static final float FADE_OUT = 18F;

    /** How dark the plate under the words is, at full strength. */
    private static final int PLATE_ALPHA = 130;

    /** A margin so the plate does not sit flush against the glyphs. */
    private static final int PADDING = 4;

    /** Z depth the plate and text are drawn at, above the rest of the HUD. */
    private static final int DEPTH = 400;

    /** Volume the voice clip plays at. */
    private static final float VOLUME = 0.85F;

    /** The line on screen, or null when there is none. */
    @Nullable
    private static Component line;

    /** How long the line has left to live, and how long it has been alive. */
    private static int remaining;
    private static float age;

    private ObserverSubtitle() {}

    /**
     * Speaks a line, replacing any current one, and plays the named clip with it
     * when the sound id is not empty.
     *
     * <p>The clip is taken in the player's chosen voice language when one exists.
     */
    public static void speak(final Component spoken, final int ticks, final String sound) {
        line = spoken;
        // A zero or negative duration still shows the line for one tick before the fade-out.
        remaining = Math.max(1, ticks);
        age = 0F;
        play(sound);
    }

    private static void play(final String sound) {
        // Without a sound id the caption still shows; only the clip is skipped.
        if (sound == null || sound.isEmpty()) {
            return;
        }

        // An id that does not parse arrives as null and no clip plays.
        final ResourceLocation id = inPlayersLanguage(ResourceLocation.m_135820_(sound));
        if (id != null) {
            Minecraft.m_91087_().m_91106_().m_120367_(
                    SimpleSoundInstance.m_119755_(SoundEvent.m_262824_(id), 1F, VOLUME));
        }
    }

    /**
     * The variant of a clip in the player's voice language.
     *
     * <p>A clip under {@code voice/} is looked up under {@code voice/<lang>/}
     * instead; when the language is English or unknown, the clip is not a voice
     * clip, or the translated one is not registered, the original is kept.
     */
    @Nullable
    private static ResourceLocation inPlayersLanguage(@Nullable final ResourceLocation clip) {
        if (clip == null) {
            return null;
        }
        final String lang = VoiceLanguage.chosen();
        if (lang == null || "en".equals(lang)) {
            return clip;
        }
        final String path = clip.m_135815_();
        // Only clips under voice/ have translations; e.g. curator:voice/hello becomes
        // curator:voice/tr/hello for "tr".
        if (!path.startsWith("voice/")) {
            return clip;
        }
        final ResourceLocation translated = new ResourceLocation(clip.m_135827_(),
                "voice/" + lang + "/" + path.substring("voice/".length()));
        // Falls back to the original clip when no translated one is known.
        return Minecraft.m_91087_().m_91106_().m_120384_(translated) != null ? translated : clip;
    }

    /**
     * Drops the line at once, skipping the fade-out.
     */
    public static void clear() {
        line = null;
        remaining = 0;
    }

    /**
     * How present the line is right now, 0 to 1.
     *
     * <p>The smaller of the fade-in and fade-out envelopes wins.
     */
    private static float strength() {
        if (line == null) {
            return 0F;
        }
        // remaining goes below zero during the fade-out: at -9 the second term is (-9 + 18) / 18 =
        // 0.5. The first term is 0.5 at age 3 and 1 from age 6 on.
        return Math.min(Mth.m_14036_(age / FADE_IN, 0F, 1F),
                Mth.m_14036_((remaining + FADE_OUT) / FADE_OUT, 0F, 1F));
    }

    public static final class Hud {

        @SubscribeEvent
        public void onSubtitleTick(final TickEvent.ClientTickEvent event) {
            // Only the end phase, so age and remaining move once per tick.
            if (event.phase != TickEvent.Phase.END || line == null) {
                return;
            }
            // Leaving the world drops the line.
            if (Minecraft.m_91087_().f_91073_ == null) {
                clear();
                return;
            }
            age++;
            // The line is dropped when remaining reaches -18, after the full fade-out.
            if (--remaining + FADE_OUT <= 0F) {
                clear();
            }
        }

        @SubscribeEvent
        public void onDrawSubtitle(final RenderGuiEvent.Post event) {
            final float strength = strength();
            // strength is already 0 for a null line; the null check also guards the wrapping
            // below.
            if (line == null || strength <= 0F) {
                return;
            }

            final GuiGraphics graphics = event.getGuiGraphics();
            final Font font = Minecraft.m_91087_().f_91062_;

            // Wrapped with the font's real metrics.
            final List<FormattedCharSequence> rows = font.m_92923_(line, Mth.m_14143_(graphics.m_280182_() * WIDTH));
            // The first row starts at 68% of the height, e.g. y 183 on a 270 px tall GUI.
            int y = Mth.m_14143_(graphics.m_280206_() * HEIGHT);
            final int alpha = Mth.m_14143_(strength * 255F);

            for (final FormattedCharSequence row : rows) {
                draw(graphics, font, row, y, alpha);
                // Rows are one font line apart plus 2 px.
                y += font.f_92710_ + 2;
            }
        }

        private static void draw(final GuiGraphics graphics, final Font font,
                                 final FormattedCharSequence row, final int y, final int alpha) {
            final int width = font.m_92724_(row);
            // Each row is centred on its own width, not on the widest row.
            final int x = (graphics.m_280182_() - width) / 2;

            // A dark plate behind the words keeps them readable.
            graphics.m_280046_(x - PADDING, y - PADDING, x + width + PADDING, y + font.f_92710_, DEPTH,
                    alpha * PLATE_ALPHA / 255 << 24);

            // Depth is lifted only while the text is drawn, so later HUD
            // elements are not pushed forward with it.
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0F, 0F, DEPTH);
            // White text with the fade alpha in the top byte.
            graphics.m_280649_(font, row, x, y, 0x00FFFFFF | (alpha << 24), true);
            graphics.m_280168_().m_85849_();
        }
    }
}
