/*
 * Defines the "dream" section of a Forge config spec (a switch, a per-sleep probability and a
 * length in ticks) and hands each value back through a getter that calls get() on each read, so
 * callers see whatever value is currently loaded.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The Dream World: when sleep does not bring the morning.
 */
public final class DreamConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.DoubleValue chance;
    private final ForgeConfigSpec.IntValue durationTicks;

    /**
     * Package-private, so only code in this package can build it from a shared builder; push and
     * pop must stay paired, or sections defined afterwards would nest under "dream".
     */
    DreamConfig(ForgeConfigSpec.Builder b) {
        b.comment("The Dream World: when sleep does not bring the morning.").push("dream");

        enabled = b.comment("Master switch. If false, sleeping never opens the Dream World.")
                .define("enabled", true);

        chance = b.comment("Probability (0..1) that a night's sleep, once the player is far enough",
                        "along, takes them under instead. Not every sleep: the point is that they",
                        "cannot tell which night it will be. It happens once per player, ever.")
                .defineInRange("chance", 0.35, 0.0, 1.0);

        // The default of 2400 ticks is 120 seconds, two minutes; the accepted range runs from 100
        // (five seconds) to 72000 (one hour).
        durationTicks = b.comment("How long the dream lasts before they wake in their bed (20 = 1 second).",
                        "Long enough to walk out and look; short enough that it ends before it",
                        "becomes a place they are merely standing in.")
                .defineInRange("duration_ticks", 2400, 100, 72000);

        b.pop();
    }

    public boolean enabled() { return enabled.get(); }
    public double chance() { return chance.get(); }
    public int durationTicks() { return durationTicks.get(); }
}
