/*
 * Defines the structures table: a switch, one radius for placements near the player, and a minimum
 * and maximum radius for placements far from them. Each getter reads the current config value on
 * every call.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Structures ({@code [structures]} section, used by {@code place_structure}):
 * the radii that decide where a structure is placed near or far from the
 * player.
 */
public final class StructureConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.IntValue nearDistance;
    private final ForgeConfigSpec.IntValue minDistance;
    private final ForgeConfigSpec.IntValue maxDistance;

    StructureConfig(ForgeConfigSpec.Builder builder) {
        builder.comment("On-demand placement of the Observer's structures.")
                .push("structures");

        this.enabled = builder
                .comment("Master switch for structure placement. If false, place_structure does nothing.")
                .define("enabled", true);

        // The spec accepts 1 to 512 blocks, with a default of 12.
        this.nearDistance = builder
                .comment("Horizontal distance in blocks for a 'near_player' placement.")
                .defineInRange("near_distance", 12, 1, 512);

        // By default, far placements fall between 200 and 600 blocks. Both bounds accept 1 to
        // 100000.
        this.minDistance = builder
                .comment("Minimum horizontal distance in blocks for a 'far_from_player' placement.")
                .defineInRange("min_distance", 200, 1, 100000);

        this.maxDistance = builder
                .comment("Maximum horizontal distance in blocks for a 'far_from_player' placement.")
                .defineInRange("max_distance", 600, 1, 100000);

        // This closes the structures table so later sections are not nested under it.
        builder.pop();
    }

    public boolean enabled()    { return enabled.get(); }
    public int nearDistance()   { return nearDistance.get(); }
    public int minDistance()    { return minDistance.get(); }
    public int maxDistance()    { return maxDistance.get(); }
}
