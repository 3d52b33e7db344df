/*
 * Defines the disturbances section: a master switch, the reach searched around the player, a
 * minimum distance, and whether only unseen blocks may be changed, with the facing threshold for
 * that. It also sets how far a pet is shifted, the size and search height for a canopy bite, and a
 * villager pitch. The getters read each handle live and return the values unchanged, except the
 * pitch, which is narrowed to float. Horizontal and vertical reach are separate keys, 20 and 6
 * blocks by default.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Tuning for {@code disturb_world} (Stage 2). */
public final class DisturbanceConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.IntValue radius;
    private final ForgeConfigSpec.IntValue verticalRadius;
    private final ForgeConfigSpec.IntValue minDistance;
    private final ForgeConfigSpec.BooleanValue requireUnseen;
    private final ForgeConfigSpec.DoubleValue facingDot;
    private final ForgeConfigSpec.IntValue petShiftMin;
    private final ForgeConfigSpec.IntValue petShiftMax;
    private final ForgeConfigSpec.IntValue leafBiteRadius;
    private final ForgeConfigSpec.IntValue leafSearchHeight;
    private final ForgeConfigSpec.DoubleValue villagerPitch;

    /**
     * Package-private; every key goes under the disturbances section, between this push and the
     * pop below.
     */
    DisturbanceConfig(ForgeConfigSpec.Builder b) {
        b.comment("Small physical changes to the player's own world (Stage 2).").push("disturbances");
        enabled = b
                .comment("Master switch for disturbances. If false, disturb_world does nothing.")
                .define("enabled", true);
        radius = b
                .comment("Horizontal radius in blocks searched around the player for something to change.")
                .defineInRange("radius", 20, 4, 64);
        verticalRadius = b
                .comment("Vertical radius in blocks searched around the player.")
                .defineInRange("vertical_radius", 6, 1, 32);
        minDistance = b
                .comment("Nothing closer than this is touched — a change at arm's length is caught, not found.")
                .defineInRange("min_distance", 5, 0, 64);
        requireUnseen = b
                .comment("Only change what the player cannot currently see. Disable for testing only:",
                        "being shown the change destroys the effect entirely.")
                .define("require_unseen", true);
        // Unlike the 0-to-1 thresholds elsewhere, this range runs from -1.0 to 1.0, the full span
        // of a cosine; the default 0.3 corresponds to acos(0.3) ≈ 72.5 degrees.
        facingDot = b
                .comment("How far off the player's gaze a block must be to count as out of view.",
                        "1.0 = dead centre only, 0.0 = anywhere in front. Lower is stricter.")
                .defineInRange("facing_dot", 0.3, -1.0, 1.0);
        // Measured in whole blocks from 1 to 16; the minimum and maximum are separate keys with
        // the same range.
        petShiftMin = b
                .comment("Closest a sitting pet is moved, in blocks.",
                        "This is the whole deniability dial. A pet cannot move itself, so a large shift",
                        "does not make the player doubt their memory — it proves someone was there, which",
                        "is Stage 5's job, not Stage 2's. Keep it small enough to be misremembered.")
                .defineInRange("pet_shift_min", 1, 1, 16);
        petShiftMax = b
                .comment("Furthest a sitting pet is moved, in blocks.")
                .defineInRange("pet_shift_max", 3, 1, 16);
        // A whole number of blocks from 1 to 6, with a default of 2.
        leafBiteRadius = b
                .comment(
                        "Radius, in blocks, of the bite taken out of a canopy (Stage 5).",
                        "Small enough to read as decay or a rendering fault; large enough to notice.")
                .defineInRange("leaf_bite_radius", 2, 1, 6);
        leafSearchHeight = b
                .comment(
                        "How far above the player to look for a canopy, in blocks.",
                        "Leaves are overhead, so the shared vertical radius is not enough to find them.")
                .defineInRange("leaf_search_height", 16, 4, 64);
        // The lower bound of 0.5 matches the floor the client plays at, so the range keeps the
        // setting within what can be heard; 0.5 is also half the normal frequency, one octave
        // down.
        villagerPitch = b
                .comment(
                        "Pitch of a villager's own idle sound when it comes out wrong (Stage 5).",
                        "1.0 is normal. Vanilla already varies most sounds roughly 0.8-1.2, so a small",
                        "shift is simply not noticed; 0.5 (an octave down) is a pitch the game never",
                        "produces on its own. The client will not play anything below 0.5.")
                .defineInRange("villager_pitch", 0.5, 0.5, 1.0);
        b.pop();
    }

    /**
     * Each getter reads its handle on each call, and values come back as stored, within their
     * defined ranges.
     */
    public boolean enabled() { return enabled.get(); }
    public int radius() { return radius.get(); }
    public int verticalRadius() { return verticalRadius.get(); }
    public int minDistance() { return minDistance.get(); }
    public boolean requireUnseen() { return requireUnseen.get(); }
    public double facingDot() { return facingDot.get(); }
    public int petShiftMin() { return petShiftMin.get(); }
    public int petShiftMax() { return petShiftMax.get(); }
    public int leafBiteRadius() { return leafBiteRadius.get(); }
    public int leafSearchHeight() { return leafSearchHeight.get(); }
    /**
     * Narrowed from the stored double, between 0.5 and 1.0.
     */
    public float villagerPitch() { return villagerPitch.get().floatValue(); }
}
