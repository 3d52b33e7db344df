/*
 * Defines the "scheduler" section of a Forge config spec: a switch, how often a player is checked,
 * the chance that a check tries an event, a silence period after an event fires, and one weight
 * per event tier. The plain getters return loaded values through get(). tierWeight maps an
 * EventTier onto its weight key, so code that picks events can ask for a tier's weight without
 * knowing the config keys.
 */
package com.mimero.config;

import com.mimero.data.event.EventTier;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The ambient event scheduler: when, and how often, events fire on their own.
 */
public final class SchedulerConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.IntValue checkIntervalTicks;
    private final ForgeConfigSpec.DoubleValue attemptChance;
    private final ForgeConfigSpec.IntValue quietPeriodTicks;
    private final ForgeConfigSpec.IntValue commonWeight;
    private final ForgeConfigSpec.IntValue uncommonWeight;
    private final ForgeConfigSpec.IntValue rareWeight;
    private final ForgeConfigSpec.IntValue legendaryWeight;

    /**
     * Keys defined between push and pop live under "scheduler"; the constructor is package-private
     * and takes the builder from code in this package.
     */
    SchedulerConfig(ForgeConfigSpec.Builder b) {
        b.comment("The ambient event scheduler: when, and how often, events fire on their own.").push("scheduler");

        enabled = b.comment("Master switch. If false, events fire only by command or chain, never ambiently.")
                .define("enabled", true);

        // The default of 200 ticks is ten seconds; the ceiling of 72000 ticks is one hour.
        checkIntervalTicks = b.comment("Ticks between ambient selection attempts for a player (20 = 1 second).")
                .defineInRange("check_interval_ticks", 200, 20, 72000);

        attemptChance = b.comment("Probability (0..1) that a due attempt actually tries to fire an event.",
                        "Very low by design. An Observer that speaks every few minutes is not a",
                        "presence, it is an NPC. The design asks for a single line, and then",
                        "nothing for hours.")
                .defineInRange("attempt_chance", 0.12, 0.0, 1.0);

        // The default of 9600 ticks is 480 seconds, eight minutes. The ceiling of 1728000 ticks is
        // 24 hours, and 0 removes the silence.
        quietPeriodTicks = b.comment("Ticks of enforced silence for a player after any ambient event fires.",
                        "48000 = about 40 minutes of play. Together with the low chance above this",
                        "works out at roughly one event an hour: rare enough that each one lands.")
                .defineInRange("quiet_period_ticks", 9600, 0, 1728000);

        // Each of the four weights is checked alone against 0 to 1,000,000, so a tier can be given
        // weight 0. The defaults are 100, 40, 10 and 1.
        commonWeight = b.comment("Selection weight for common-tier events.").defineInRange("common_weight", 100, 0, 1_000_000);
        uncommonWeight = b.comment("Selection weight for uncommon-tier events.").defineInRange("uncommon_weight", 40, 0, 1_000_000);
        rareWeight = b.comment("Selection weight for rare-tier events.").defineInRange("rare_weight", 10, 0, 1_000_000);
        legendaryWeight = b.comment("Selection weight for legendary-tier events.").defineInRange("legendary_weight", 1, 0, 1_000_000);

        b.pop();
    }

    public boolean enabled() { return enabled.get(); }
    public int checkIntervalTicks() { return checkIntervalTicks.get(); }
    public double attemptChance() { return attemptChance.get(); }
    public int quietPeriodTicks() { return quietPeriodTicks.get(); }

    /**
     * The switch expression must cover every EventTier constant, so adding a constant to the enum
     * without a case here stops the code compiling. Passing null throws NullPointerException,
     * because switching on a null enum does.
     */
    public int tierWeight(EventTier tier) {
        return switch (tier) {
            case COMMON -> commonWeight.get();
            case UNCOMMON -> uncommonWeight.get();
            case RARE -> rareWeight.get();
            case LEGENDARY -> legendaryWeight.get();
        };
    }
}
