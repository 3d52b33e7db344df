/*
 * Declares the Observer AI's tunable numbers as a Forge config section named ai, and exposes each
 * one through a getter. The constructor registers every value on the builder it is given, between
 * a push and a pop, and keeps the handles it gets back. The getters read through those handles on
 * each call, so they return whatever the loaded config holds rather than a copy taken at
 * construction. Distances are in blocks and durations in ticks.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Tuning for the embodied Observer's {@code ObserverBrain}: how far it perceives
 * and how it positions itself while it watches, approaches and leaves.
 */
public final class AiConfig {

    /**
     * Handles returned by the builder; each is bound to one key in the ai section and carries its
     * default and allowed range.
     */
    private final ForgeConfigSpec.DoubleValue perceptionRange;
    private final ForgeConfigSpec.DoubleValue observeDistance;
    private final ForgeConfigSpec.DoubleValue approachStopDistance;
    private final ForgeConfigSpec.DoubleValue retreatDistance;
    private final ForgeConfigSpec.DoubleValue moveSpeed;
    private final ForgeConfigSpec.DoubleValue lookDotThreshold;
    private final ForgeConfigSpec.DoubleValue repeatDamping;
    private final ForgeConfigSpec.IntValue behaviorMinTicks;
    private final ForgeConfigSpec.IntValue behaviorMaxTicks;
    private final ForgeConfigSpec.IntValue habitDoorUses;
    private final ForgeConfigSpec.IntValue habitMineUses;

    /**
     * Package-private, so only code in this package builds it. The builder is shared with other
     * sections, so every define here must sit between the push and the pop below, or its key lands
     * in the wrong table.
     */
    AiConfig(ForgeConfigSpec.Builder b) {
        b.comment("The Observer's AI (ObserverBrain) tuning.").push("ai");
        perceptionRange = b
                .comment("How far (blocks) the Observer perceives and reasons about a player.")
                .defineInRange("perception_range", 48.0, 4.0, 256.0);
        observeDistance = b
                .comment("Preferred distance (blocks) the Observer keeps while watching from afar.")
                .defineInRange("observe_distance", 16.0, 2.0, 128.0);
        approachStopDistance = b
                .comment("How close (blocks) the Observer comes before it stops approaching.")
                .defineInRange("approach_stop_distance", 6.0, 0.0, 64.0);
        retreatDistance = b
                .comment("How far (blocks) the Observer tries to put between itself and the player when leaving.")
                .defineInRange("retreat_distance", 32.0, 4.0, 256.0);
        moveSpeed = b
                .comment("Navigation speed multiplier the Observer uses when it does move.")
                .defineInRange("move_speed", 1.0, 0.0, 4.0);
        // Read as a dot product of unit vectors, the value is the cosine of the widest angle
        // allowed between gaze and target: 0.93 allows about 21.6 degrees off centre, since
        // acos(0.93) ≈ 21.6.
        lookDotThreshold = b
                .comment("How directly a player must look at the Observer to count as 'seen': "
                        + "1.0 = dead centre, 0.93 ~ a 20-degree cone.")
                .defineInRange("look_dot_threshold", 0.93, 0.0, 1.0);
        repeatDamping = b
                .comment("Weight multiplier applied to the behaviour just performed, to discourage "
                        + "immediate repetition (lower = more variety).")
                .defineInRange("repeat_damping", 0.2, 0.0, 1.0);
        // At 20 ticks a second the defaults give a run of 3 to 10 seconds: 60/20 = 3 and 200/20 =
        // 10.
        behaviorMinTicks = b
                .comment("Minimum ticks a chosen behaviour runs before the Brain reconsiders (20 = 1s).")
                .defineInRange("behavior_min_ticks", 60, 1, 24000);
        behaviorMaxTicks = b
                .comment("Maximum ticks a chosen behaviour runs before the Brain reconsiders.")
                .defineInRange("behavior_max_ticks", 200, 1, 24000);
        habitDoorUses = b.comment(
                "How often a door must be used before the Observer will go and wait at it.",
                "A door opened twice is not a home; waiting at one would be waiting anywhere.")
                .defineInRange("habit_door_uses", 15, 1, 10000);
        habitMineUses = b.comment(
                "How many blocks must be dug in one chunk before it counts as their mine",
                "rather than a hole they once made.")
                .defineInRange("habit_mine_uses", 40, 1, 100000);
        // Closes the ai section opened above; without it the next section built on the same
        // builder would nest inside ai.
        b.pop();
    }

    /**
     * Each getter reads the current value through its handle, so a file that is edited and
     * reloaded is seen on the next call.
     */
    public double perceptionRange() { return perceptionRange.get(); }
    public double observeDistance() { return observeDistance.get(); }
    public double approachStopDistance() { return approachStopDistance.get(); }
    public double retreatDistance() { return retreatDistance.get(); }
    public double moveSpeed() { return moveSpeed.get(); }
    public double lookDotThreshold() { return lookDotThreshold.get(); }
    public double repeatDamping() { return repeatDamping.get(); }
    public int behaviorMinTicks() { return behaviorMinTicks.get(); }
    public int behaviorMaxTicks() { return behaviorMaxTicks.get(); }
    public int habitDoorUses() { return habitDoorUses.get(); }
    public int habitMineUses() { return habitMineUses.get(); }
}
