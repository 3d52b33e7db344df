/*
 * Defines the "mimic" section of a Forge config spec: a switch, the distances at which the copy
 * appears and disappears, how far away the copied player must be, and how long and how fast it
 * walks. Each getter returns the value as currently loaded by calling get(), with no adjustment.
 * That means any relationship between the distance settings is left to whoever reads them. Walk
 * time and walk speed together fix how much ground the copy covers before it ends.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * A copy of a player, walking somewhere they are not.
 */
public final class MimicConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.IntValue minDistance;
    private final ForgeConfigSpec.IntValue maxDistance;
    private final ForgeConfigSpec.IntValue vanishDistance;
    private final ForgeConfigSpec.IntValue separation;
    private final ForgeConfigSpec.IntValue walkTicks;
    private final ForgeConfigSpec.DoubleValue walkSpeed;

    /**
     * Keys defined between push and pop live under "mimic"; the constructor is package-private and
     * expects the builder shared by the rest of this package.
     */
    MimicConfig(ForgeConfigSpec.Builder b) {
        b.comment("A copy of a player, walking somewhere they are not.").push("mimic");

        enabled = b.comment("Master switch for the mimic. If false, the mimic action does nothing.")
                .define("enabled", true);

        minDistance = b.comment("Closest a mimic appears, in blocks.",
                        "Closer than the Observer's own sightings, and deliberately. Those have to keep",
                        "their distance because detail would give them away; this one has no detail to",
                        "give away \u2014 it is the vanilla player model wearing a real player's skin, so",
                        "there is no range at which it starts looking wrong. The only failure mode left",
                        "is not being noticed at all, which argues for closer every time.")
                .defineInRange("min_distance", 22, 8, 128);

        maxDistance = b.comment("Furthest a mimic appears, in blocks. Beyond render distance it is nothing.")
                .defineInRange("max_distance", 34, 8, 128);

        // With the defaults, a nearest appearance at 22 blocks against a vanish distance of 12
        // leaves 10 blocks of approach.
        vanishDistance = b.comment("It is gone before anyone gets this close, in blocks.",
                        "The whole beat is that they walk towards it and arrive at nothing. The gap",
                        "between this and min_distance is that walk, so the two move together: at 20",
                        "against 14 it was over in two seconds, because they began inside it.")
                .defineInRange("vanish_distance", 12, 4, 64);

        // The range starts at 0, so the setting can be configured to impose no distance at all;
        // the default demands 64 blocks.
        separation = b.comment("How far away the copied player must be before their name may be worn, in blocks.",
                        "Wearing the name of someone standing next to the viewer is not eerie, it is a",
                        "bug report \u2014 they look left, see the real one, and know a mod did it.")
                .defineInRange("separation", 64, 0, 512);

        walkTicks = b.comment("How long it walks before it stops existing, in ticks (20 = 1 second).",
                        "Long enough to be watched, short enough that nobody reaches it.")
                .defineInRange("walk_ticks", 160, 20, 1200);

        // With the defaults, 160 ticks at 0.2 blocks per tick is 32 blocks covered in eight
        // seconds.
        walkSpeed = b.comment("How fast it walks, in blocks per tick. A player walks at about 0.216.",
                        "Anything faster reads as a mob; anything slower reads as a statue.")
                .defineInRange("walk_speed", 0.2, 0.02, 0.5);

        b.pop();
    }

    public boolean enabled() { return enabled.get(); }
    public int minDistance() { return minDistance.get(); }
    /**
     * Returned as stored. Nothing in this class lifts it to at least minDistance(), unlike the
     * Gallery's equivalent getter.
     */
    public int maxDistance() { return maxDistance.get(); }
    public int vanishDistance() { return vanishDistance.get(); }
    public int separation() { return separation.get(); }
    public int walkTicks() { return walkTicks.get(); }
    public double walkSpeed() { return walkSpeed.get(); }
}
