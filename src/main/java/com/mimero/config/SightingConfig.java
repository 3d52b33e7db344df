/*
 * Defines the sightings table: a switch plus three bounded integers for how far a glimpse appears
 * and its longest unseen life. Each getter reads the current config value on every call.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Sightings ({@code [sightings]} section): brief glimpses of the Observer,
 * how far away they appear and how long one may stand there unseen.
 */
public final class SightingConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.IntValue minDistance;
    private final ForgeConfigSpec.IntValue maxDistance;
    private final ForgeConfigSpec.IntValue lifespanTicks;

    SightingConfig(ForgeConfigSpec.Builder builder) {
        builder.comment("Brief, unverifiable glimpses of the Observer.")
                .push("sightings");

        this.enabled = builder
                .comment("Master switch for sightings. If false, spawn_observer does nothing.")
                .define("enabled", true);

        // The spec accepts 4 to 128 blocks. With the defaults, a glimpse appears between 24 and 48
        // blocks away horizontally.
        this.minDistance = builder
                .comment("Minimum horizontal distance in blocks a sighting appears at.")
                .defineInRange("min_distance", 24, 4, 128);

        this.maxDistance = builder
                .comment("Maximum horizontal distance in blocks a sighting appears at.")
                .defineInRange("max_distance", 48, 4, 128);

        // 240 ticks is 12 seconds at 20 ticks per second. The upper bound of 1200 caps the
        // fallback at one minute.
        this.lifespanTicks = builder
                .comment(new String[]{
                    "The longest a glimpse may stand there if nobody ever looks at it (20 = 1",
                    "second). It is a fallback, not the timing: a glimpse that HAS been seen",
                    "leaves the moment the player looks away, which is the beat this mod is",
                    "built on. Two seconds used to be the whole life of it, and at that length",
                    "the player watched it disappear instead of finding it gone."
                })
                .defineInRange("lifespan_ticks", 240, 1, 1200);

        // This closes the sightings table so the next section's keys are not nested inside it.
        builder.pop();
    }

    public boolean enabled() { return enabled.get(); }
    public int minDistance() { return minDistance.get(); }
    public int maxDistance() { return maxDistance.get(); }
    public int lifespanTicks() { return lifespanTicks.get(); }
}
