package com.mimero.client;

import com.mimero.config.ClientConfig;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Which language of the Observer's voice was chosen, read from the client's
 * configuration.
 */
public final class VoiceLanguage {

    /**
     * Null until set is called; chosen then behaves as "auto".
     */
    @Nullable private static ClientConfig config;

    private VoiceLanguage() {}

    /** Binds the settings the choice is read from. */
    public static void set(final ClientConfig settings) {
        config = settings;
    }

    /**
     * Which language a request should be made in, or null when none is known.
     *
     * <p>"Auto", and no bound settings, hand over the game's own language code,
     * without its region.
     */
    @Nullable
    public static String chosen() {
        final String setting = config == null ? "auto" : config.voiceLanguage();
        if (!"auto".equals(setting)) {
            // Any stored value other than "auto" is returned as it stands.
            return setting;
        }

        final String game = Minecraft.m_91087_().f_91066_.f_92075_;
        // The region is dropped: "tr_tr" gives "tr", "en_us" gives "en", which keeps the original
        // clips.
        return game == null ? null : game.split("_")[0];
    }

    @Nullable
    public static ClientConfig config() {
        return config;
    }
}
