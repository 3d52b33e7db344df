/*
 * Defines the "gallery" section of a Forge config spec: two switches, the timings for the figure
 * and for the exit, and a near and far bound for where the figure first appears. Each getter calls
 * get() on its value at the moment of the call, so a reloaded file is seen by the next caller.
 * maxDistance() is the one getter that does more than read. It reconciles the two distance bounds
 * so that callers always receive a band whose far end is not nearer than its near end.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The Gallery: the one that is in the warren with you.
 */
public final class GalleryConfig {

    private final ForgeConfigSpec.BooleanValue observerEnabled;
    private final ForgeConfigSpec.IntValue graceTicks;
    private final ForgeConfigSpec.IntValue patienceTicks;
    private final ForgeConfigSpec.IntValue minDistance;
    private final ForgeConfigSpec.IntValue maxDistance;
    private final ForgeConfigSpec.BooleanValue errandEnabled;
    private final ForgeConfigSpec.IntValue errandReach;
    private final ForgeConfigSpec.IntValue errandGiveUpTicks;

    /**
     * Everything defined between push and pop is keyed under "gallery"; the package-private
     * constructor relies on code in this package passing in the shared builder.
     */
    GalleryConfig(ForgeConfigSpec.Builder b) {
        b.comment("The one that is in the warren with you.").push("gallery");

        observerEnabled = b.comment("Master switch. If false the Gallery is only a building, and nothing",
                        "walks it with them.")
                .define("observer_enabled", true);

        // The default of 900 ticks is 45 seconds. The floor is 0, which is accepted and gives no
        // grace at all.
        graceTicks = b.comment("How long they get the place to themselves before it is anywhere in it",
                        "(20 = 1 second). It is not there when they walk in, and that matters: they",
                        "have to spend a while finding their own bed in an unlit room and deciding",
                        "the building is empty before the building stops being empty.")
                .defineInRange("grace_ticks", 900, 0, 24000);

        // The default of 600 ticks is 30 seconds. Unlike the grace period, the floor here is 20
        // ticks, so the wait can never drop below one second.
        patienceTicks = b.comment("How long it will stand somewhere unnoticed before standing somewhere",
                        "better (20 = 1 second). Nothing happens until they have properly looked at",
                        "it once, so a first placement they never turn towards would end the event",
                        "before it started - it waits this long, then it is somewhere else.")
                .defineInRange("patience_ticks", 600, 20, 24000);

        minDistance = b.comment("The nearest it will first appear, in blocks. A room is five across, so",
                        "anything from six means the NEXT room, seen through a door - which is the",
                        "point. It was three, and a play-test showed what three buys: it was placed",
                        "five blocks off, the player walked past it in a doorway, and it took them",
                        "without ever having moved. An event whose whole content is closing distance",
                        "needs to be given some.")
                .defineInRange("min_distance", 6, 1, 64);

        // min_distance and max_distance are each range-checked only against 1 to 64, never against
        // each other, so a file can hold a max below the min.
        maxDistance = b.comment("The furthest it will first appear, in blocks. The Gallery's fog closes at",
                        "eleven, so beyond that it is not standing in the dark, it does not exist.")
                .defineInRange("max_distance", 10, 1, 64);

        errandEnabled = b.comment("Whether the way out stays shut until they have found their own things.",
                        "Only the memories that actually exist are counted - a player who never mined",
                        "has no first ore, and an errand nobody can finish is a locked door.")
                .define("errand_enabled", true);

        errandReach = b.comment("How near they must come to a thing for it to count as found, in blocks.")
                .defineInRange("errand_reach", 3, 1, 16);

        // The range runs from 200 ticks (ten seconds) to 216000 ticks (three hours).
        errandGiveUpTicks = b.comment("The way out opens regardless after this long inside (20 = 1 second, so",
                        "24000 is twenty minutes). This is a safety catch and not a mechanic: the",
                        "worst bug this mod could ship is a player sealed in a dimension by a counter",
                        "that miscounted, and it must be impossible even if everything else is wrong.")
                .defineInRange("errand_give_up_ticks", 24000, 200, 216000);

        b.pop();
    }

    public boolean observerEnabled() { return observerEnabled.get(); }
    public int graceTicks() { return graceTicks.get(); }
    public int patienceTicks() { return patienceTicks.get(); }
    public int minDistance() { return minDistance.get(); }
    /**
     * Returns the larger of the two bounds, so the far end is never nearer than the near end. With
     * min 6 and max 4 in the file it yields 6, which collapses the band to a single distance. The
     * defaults of 6 and 10 pass through unchanged.
     */
    public int maxDistance() { return Math.max(minDistance.get(), maxDistance.get()); }
    public boolean errandEnabled() { return errandEnabled.get(); }
    public int errandReach() { return errandReach.get(); }
    public int errandGiveUpTicks() { return errandGiveUpTicks.get(); }
}
