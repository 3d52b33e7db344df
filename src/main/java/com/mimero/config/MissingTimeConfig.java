/*
 * Defines the "missing_time" section of a Forge config spec: a switch, the blackout length, a
 * minimum and maximum for the clock jump and for the player's displacement, the tree radius and
 * the hunger cost. Each bound in a min/max pair is validated on its own range, and the getters
 * return the stored values through get() without reconciling the pairs. Any ordering between a
 * minimum and its maximum is therefore left to the code that reads them.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The half second you were not there for (Stage 8).
 */
public final class MissingTimeConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.IntValue blackoutTicks;
    private final ForgeConfigSpec.IntValue jumpMin;
    private final ForgeConfigSpec.IntValue jumpMax;
    private final ForgeConfigSpec.IntValue moveMin;
    private final ForgeConfigSpec.IntValue moveMax;
    private final ForgeConfigSpec.IntValue treeRadius;
    private final ForgeConfigSpec.IntValue hungerLoss;

    /**
     * push and pop bracket the defines so that every key here lands under "missing_time"; the
     * builder comes from code in this package, since the constructor is package-private.
     */
    MissingTimeConfig(ForgeConfigSpec.Builder b) {
        b.comment("The half second you were not there for (Stage 8).").push("missing_time");

        enabled = b.comment("Master switch. If false, the missing_time action does nothing.")
                .define("enabled", true);

        // The default of 10 ticks is half a second; the ceiling of 200 ticks is ten seconds.
        blackoutTicks = b.comment("How long the screen is fully black, in ticks (20 = 1 second).",
                        "The design says about half a second and it is right: long enough to be",
                        "certain it happened, short enough that it cannot be examined. It fades back",
                        "over a further second and a half, which is not counted here.")
                .defineInRange("blackout_ticks", 10, 1, 200);

        // The default band of 3000 to 9000 ticks is one eighth to three eighths of the 24000-tick
        // day, which is three to nine in-game hours at 1000 ticks an hour.
        jumpMin = b.comment("Least the world clock jumps forward, in ticks. A Minecraft day is 24000,",
                        "so 1000 is about an in-game hour \u2014 the sun visibly somewhere else.")
                .defineInRange("time_jump_min", 3000, 0, 24000);

        // Checked only against 0 to 24000, not against time_jump_min, so the two can be configured
        // in either order.
        jumpMax = b.comment("Most the world clock jumps forward, in ticks.",
                        "Large enough to change the light entirely: you blinked and it is evening.")
                .defineInRange("time_jump_max", 9000, 0, 24000);

        // move_min and move_max each accept 0 to 256 blocks independently; the defaults put the
        // player 40 to 80 blocks away.
        moveMin = b.comment("Closest the player is moved, in blocks. Set both to 0 to never move them.",
                        "This is the most intrusive thing in the mod and the only one that can cost",
                        "somebody their bearings. It takes nothing, but it does spend their time.")
                .defineInRange("move_min", 40, 0, 256);

        moveMax = b.comment("Furthest the player is moved, in blocks.",
                        "The first values were 16 to 40 and play-tested as barely having moved: at",
                        "twenty blocks you can still see the tree you were standing under, so the",
                        "world simply slid a little and the hour that went missing did not read as",
                        "one. It has to be far enough that where they were is out of sight, because",
                        "that absence is the whole of the evidence.")
                .defineInRange("move_max", 80, 0, 256);

        treeRadius = b.comment("How far from where they blacked out a tree may be taken down, in blocks.",
                        "Set to 0 to never touch the world. This is the only destructive thing the",
                        "mod does, and it is allowed here for a reason it is not allowed in Stage 2:",
                        "by this point nothing needs to stay deniable, and what is wanted is proof",
                        "that an hour of work happened. Only the trunk goes \u2014 the canopy is left to",
                        "decay on its own, which is both what a real player leaves behind and a piece",
                        "of evidence that keeps arriving for several minutes afterwards.")
                .defineInRange("tree_radius", 12, 0, 64);

        // The hunger bar holds 20 points, so the default of 4 is two full drumsticks and the
        // ceiling of 20 is the whole bar.
        hungerLoss = b.comment("How much hunger is gone when they come round, in half-drumsticks.",
                        "The quietest evidence here and possibly the best: it is exactly what an hour",
                        "of walking would have cost, so it does not accuse anyone of anything. It is",
                        "simply the bill for a walk they have no memory of taking.")
                .defineInRange("hunger_loss", 4, 0, 20);

        b.pop();
    }

    public boolean enabled() { return enabled.get(); }
    public int blackoutTicks() { return blackoutTicks.get(); }
    public int jumpMin() { return jumpMin.get(); }
    /**
     * Returned raw, like the other bounds in this class.
     */
    public int jumpMax() { return jumpMax.get(); }
    public int moveMin() { return moveMin.get(); }
    public int moveMax() { return moveMax.get(); }
    public int treeRadius() { return treeRadius.get(); }
    public int hungerLoss() { return hungerLoss.get(); }
}
