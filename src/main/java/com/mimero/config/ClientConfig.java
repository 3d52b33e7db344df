package com.mimero.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Settings for <em>this player</em>, not for the world — so {@link ConfigModule}
 * registers them as a client config.
 */
public final class ClientConfig {

    /** The value that means “do not choose; take their game's language.” */
    public static final String AUTOMATIC = "auto";

    private final ForgeConfigSpec.ConfigValue<String> voiceLanguage;

    public ClientConfig(ForgeConfigSpec.Builder b) {
        b.comment("Settings for this player, not for the world.").push("voice");
        // Stored under [voice] as "language".
        voiceLanguage = b.comment(
                        "Which language the Observer speaks. English unless you say otherwise.",
                        "\"auto\" follows the game's own language setting; a code such as \"en\" or",
                        "\"tr\" fixes it regardless. A line with no recording in the chosen language",
                        "is spoken in English, so a half-finished translation is never a silence.",
                        "The default is English rather than \"auto\" on purpose: a mod that changes",
                        "what it sounds like because of a setting somebody made for a different",
                        "reason is a mod doing something they did not ask for. Wanting it in your",
                        "own language is a decision, and decisions are made here.")
                .define("language", "en");
        b.pop();
    }

    /**
     * Normalises on every read: null or blank becomes "auto", and " EN " becomes "en".
     */
    public String voiceLanguage() {
        String value = voiceLanguage.get();
        return value == null || value.isBlank() ? AUTOMATIC : value.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The code is stored exactly as given; only voiceLanguage() normalises it on the way back out.
     */
    public void voiceLanguage(String code) {
        voiceLanguage.set(code);
        // Picking a language and losing it on quit is not a setting.
        voiceLanguage.save();
    }
}
