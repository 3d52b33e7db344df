/*
 * Defines the single-key "engine" section of a Forge config spec and reads it back through a
 * getter that calls get() each time.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The data-driven event engine.
 */
public final class EngineConfig {

    private final ForgeConfigSpec.IntValue pendingCheckIntervalTicks;

    EngineConfig(ForgeConfigSpec.Builder b) {
        b.comment("The data-driven event engine.").push("engine");

        // The default of 20 processes scheduled events once a second per player; the ceiling of
        // 24000 is twenty minutes between passes.
        pendingCheckIntervalTicks = b
                .comment("Ticks between processing each player's scheduled (chain) events (20 = 1 second).")
                .defineInRange("pending_check_interval_ticks", 20, 1, 24000);

        b.pop();
    }

    public int pendingCheckIntervalTicks() { return pendingCheckIntervalTicks.get(); }
}
