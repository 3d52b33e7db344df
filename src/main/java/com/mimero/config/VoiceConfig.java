/*
 * Defines the voice table, whose single setting is the minimum gap between ordinary voice lines
 * for a player.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Voice ({@code [voice]} section): the Observer's voice cadence.
 */
public final class VoiceConfig {

    private final ForgeConfigSpec.IntValue minIntervalTicks;

    VoiceConfig(ForgeConfigSpec.Builder builder) {
        builder.comment("The Observer's voice cadence.")
                .push("voice");

        // The spec accepts 0 to 720000 ticks, which is 0 to 10 hours. The default of 200 ticks is
        // 10 seconds, and 0 allows lines back to back.
        this.minIntervalTicks = builder
                .comment(new String[]{
                    "Minimum ticks of silence between ordinary voice lines for a player",
                    "(20 = 1 second). A higher-priority line may still interrupt this."
                })
                .defineInRange("min_interval_ticks", 200, 0, 720000);

        builder.pop();
    }

    /** Minimum ticks between two ordinary voice lines. */
    public int minIntervalTicks() {
        // Reads the live config value on each call, so a reloaded value applies on the next check.
        return minIntervalTicks.get();
    }
}
