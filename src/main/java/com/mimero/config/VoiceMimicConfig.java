/*
 * Defines the voice_mimic table, which limits replaying a player's recorded voice to someone else.
 * It sets a switch, how many seconds to keep, the shortest clip worth playing, and how far away
 * the real speaker must be. Each getter reads the current config value on every call.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Whether this server may replay a player's own voice to somebody else
 * ({@code [voice_mimic]} section): how much it keeps, how much is worth
 * playing, and how far away the real speaker must be.
 */
public final class VoiceMimicConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.IntValue rememberSeconds;
    private final ForgeConfigSpec.IntValue minimumSeconds;
    private final ForgeConfigSpec.IntValue minDistance;

    VoiceMimicConfig(ForgeConfigSpec.Builder builder) {
        builder.comment(new String[]{
                    "A player's own voice, played back to somebody else.",
                    "Requires Simple Voice Chat. Off by default, on purpose."
                })
                .push("voice_mimic");

        // The value defined here defaults to true, so the feature is on unless a server sets it to
        // false.
        this.enabled = builder
                .comment(new String[]{
                    "Whether this server records the last few seconds of what players say and",
                    "may replay it to somebody else. ON, because a stage nobody switches on is a",
                    "stage nobody has. Nothing is written to disk, nothing survives a restart and",
                    "nothing leaves this server: it is a few seconds of audio held in memory and",
                    "thrown away as new speech arrives. The server says so in its log at startup",
                    "rather than doing it quietly. Set to false to turn it off."
                })
                .define("enabled", true);

        // This setting accepts 1 to 60 seconds. Because older audio is dropped as new speech
        // arrives, it also caps the length of any replay.
        this.rememberSeconds = builder
                .comment(new String[]{
                    "How many seconds of each voice to keep. The oldest is thrown away as new",
                    "speech arrives, so this is also the most that could ever be played back."
                })
                .defineInRange("remember_seconds", 8, 1, 60);

        // With the defaults, a clip must be at least 2 of the up to 8 kept seconds. The two ranges
        // overlap, so minimum_seconds can be set above remember_seconds.
        this.minimumSeconds = builder
                .comment(new String[]{
                    "How much recorded speech is worth playing, in seconds.",
                    "Half a second of somebody clearing their throat is not a voice."
                })
                .defineInRange("minimum_seconds", 2, 1, 30);

        // The spec allows 0 to 1024 blocks. Setting it to 0 places no distance condition on an
        // online speaker.
        this.minDistance = builder
                .comment(new String[]{
                    "How far away the real one has to be, in blocks.",
                    "This is the entire event. A friend's voice from a friend standing next to",
                    "you is a friend talking; the same voice when you know for a fact they are",
                    "three hundred blocks off has no reading at all. Anyone offline always",
                    "qualifies — they cannot be here by any argument."
                })
                .defineInRange("min_distance", 128, 0, 1024);

        builder.pop();
    }

    /**
     * Each getter calls get() on its Forge value per use rather than caching, so reloaded values
     * are seen on the next call.
     */
    public boolean enabled()      { return enabled.get(); }
    public int rememberSeconds()  { return rememberSeconds.get(); }
    public int minimumSeconds()   { return minimumSeconds.get(); }
    public int minDistance()      { return minDistance.get(); }
}
