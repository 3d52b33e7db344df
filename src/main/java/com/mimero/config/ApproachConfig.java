/*
 * Defines the approach section: a master switch, a pacing ramp from a slow start to a fast,
 * long-stepping end, the catch distance, a lifespan cap and the scare volume. Interval and step
 * size each come as a start value and an end value. Their getters reconcile each pair so the end
 * is never slower or shorter than the start. The volume is stored as a double but handed out as a
 * float.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The thing that <em>comes for you</em> while you are not looking.
 */
public final class ApproachConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.IntValue startIntervalTicks;
    private final ForgeConfigSpec.IntValue minIntervalTicks;
    private final ForgeConfigSpec.IntValue startStepBlocks;
    private final ForgeConfigSpec.IntValue maxStepBlocks;
    private final ForgeConfigSpec.IntValue rampTicks;
    private final ForgeConfigSpec.IntValue catchDistance;
    private final ForgeConfigSpec.IntValue lifespanTicks;
    private final ForgeConfigSpec.DoubleValue scareVolume;

    /**
     * Package-private; all keys go under the approach section opened here and closed by the pop
     * below.
     */
    ApproachConfig(ForgeConfigSpec.Builder b) {
        b.comment("The thing that comes for you while you are not looking.").push("approach");
        enabled = b.comment("Master switch. If false, the approach action does nothing.")
                   .define("enabled", true);
        // The default of 20 ticks means one step a second at the start.
        startIntervalTicks = b.comment(
                        "Ticks between its first steps (20 = 1 second). It begins slowly on",
                        "purpose: the first thing the player has to be allowed to think is that",
                        "they imagined it.")
                .defineInRange("start_interval_ticks", 20, 1, 200);
        minIntervalTicks = b.comment(
                        "Ticks between its steps once it is flat out. Three is fifteen a second.")
                .defineInRange("min_interval_ticks", 3, 1, 200);
        startStepBlocks = b.comment(
                        "How far it covers per step at the start, in blocks.")
                .defineInRange("start_step_blocks", 1, 1, 16);
        maxStepBlocks = b.comment(
                        "How far it covers per step once it is flat out, in blocks.")
                .defineInRange("max_step_blocks", 3, 1, 16);
        // The lower bound of 20 keeps the ramp at least one second long. With the defaults, the
        // pace goes from one block every 20 ticks to three blocks every 3 ticks over 200 ticks of
        // not being looked at.
        rampTicks = b.comment(
                        "How many ticks of NOT BEING LOOKED AT it takes to go from the first speed",
                        "to the last (20 = 1 second). The count never resets. Looking at it stops",
                        "the creature and stops the clock; it does not wind either of them back, so",
                        "when they look away again it resumes at the speed and the pitch it had.",
                        "This is the single number that decides what the event feels like.")
                .defineInRange("ramp_ticks", 200, 20, 6000);
        catchDistance = b.comment(
                        "How near it has to get, in blocks, to have reached them. At that point it",
                        "is over: the scare fires and the creature is gone. It does not attack, it",
                        "does not follow, and there is no second one: a",
                        "thing that catches you and then keeps existing is a mob.")
                .defineInRange("catch_distance", 2, 1, 16);
        // The default of 6000 ticks is five minutes at 20 ticks a second; the range caps it at
        // 48000, which is forty minutes.
        lifespanTicks = b.comment(
                        "The longest it will keep this up before giving up and leaving (20 = 1",
                        "second). A fallback for somebody who logs off or walks a thousand blocks,",
                        "not the timing.")
                .defineInRange("lifespan_ticks", 6000, 20, 48000);
        scareVolume = b.comment(
                        "How loud the scare is when it reaches them, where 1.0 is an ordinary",
                        "sound. It plays on the MASTER channel and not the music channel, so it is",
                        "heard by the many players who turn Minecraft's music off - which is the",
                        "mistake the hunt's drone made.")
                .defineInRange("scare_volume", 1.0, 0.0, 4.0);
        b.pop();
    }

    public boolean enabled() { return enabled.get(); }
    /**
     * Start values are returned as stored; the paired end getters adjust against them.
     */
    public int startIntervalTicks() { return startIntervalTicks.get(); }
    /** Never above the starting interval. */
    public int minIntervalTicks() { return Math.min(startIntervalTicks.get(), minIntervalTicks.get()); }
    public int startStepBlocks() { return startStepBlocks.get(); }
    /**
     * Taking the larger value keeps the end step no shorter than the start, so a start of 4 with a
     * max of 3 reads back as 4 and 4.
     */
    public int maxStepBlocks() { return Math.max(startStepBlocks.get(), maxStepBlocks.get()); }
    public int rampTicks() { return rampTicks.get(); }
    public int catchDistance() { return catchDistance.get(); }
    public int lifespanTicks() { return lifespanTicks.get(); }
    /**
     * Converted from the stored double, within the defined range of 0.0 to 4.0.
     */
    public float scareVolume() { return scareVolume.get().floatValue(); }
}
