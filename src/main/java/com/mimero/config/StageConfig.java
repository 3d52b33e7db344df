package com.mimero.config;

import com.mimero.stage.Stage;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Stage progression configuration ({@code [stage]} section). Holds the
 * minutes of observed play needed to leave each stage, indexed by stage, and
 * the cadence of the progression check. The final stage never advances.
 */
public final class StageConfig {

    /** Default minutes to leave each stage, from stage 0 upwards. */
    private static final List<Integer> DEFAULT_MINUTES = List.of(
            10, 15, 20, 25, 30, 40, 50, 60, 75, 90, 120);

    private final ForgeConfigSpec.ConfigValue<List<? extends Integer>> minutesToAdvance;
    private final ForgeConfigSpec.IntValue checkIntervalTicks;

    StageConfig(ForgeConfigSpec.Builder builder) {
        builder.comment("Pacing of the Observer's narrative stage progression.")
                .push("stage");

        // Any element that is not a non-negative Integer fails validation. An entry of 0 makes
        // that stage's requirement zero ticks.
        this.minutesToAdvance = builder
                .comment(new String[]{
                    "Minutes of observed play required to leave each stage, indexed from",
                    "stage 0 (NORMALITY). Entries beyond the ladder are ignored; the final",
                    "stage never advances. Non-negative integers."
                })
                .defineList("minutes_to_advance", DEFAULT_MINUTES,
                        o -> o instanceof Integer m && m >= 0);

        // 24000 ticks is 20 minutes, one Minecraft day.
        this.checkIntervalTicks = builder
                .comment("Ticks between stage-progression evaluations per player (20 = 1 second).")
                .defineInRange("check_interval_ticks", 20, 1, 24000);

        builder.pop();
    }

    /**
     * Converts a configured minute-count into the stage's required
     * <em>observed playtime</em> in ticks, or {@link Long#MAX_VALUE} if the
     * stage never advances (the final stage, or an out-of-range index).
     */
    public long ticksToAdvance(Stage stage) {
        // Checked before the list, so the final stage never advances whatever entry sits at its
        // index.
        if (stage.isFinal()) return Long.MAX_VALUE;
        List<? extends Integer> minutes = minutesToAdvance.get();
        int index = stage.index();
        // A list shortened in the file leaves the later stages unable to advance rather than
        // failing.
        if (index >= minutes.size()) return Long.MAX_VALUE;
        // The 60L makes the product long before it can overflow an int. 10 minutes gives 10 × 60 ×
        // 20 = 12,000 ticks, and the default 120 gives 144,000. Even Integer.MAX_VALUE minutes
        // fits.
        return minutes.get(index) * 60L * 20L;
    }

    /** Ticks between two stage-progression checks for a player. */
    public int checkIntervalTicks() {
        return checkIntervalTicks.get();
    }
}
