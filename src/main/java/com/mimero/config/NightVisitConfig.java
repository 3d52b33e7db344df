/*
 * Defines the "night_visit" section of a Forge config spec. It covers the timings of the figure's
 * visits to a window, the search radius and placement offsets for that window, and the knocking
 * used when no window is found. It also sets the size of the hole the figure makes, plus its
 * speed, the damage it deals and its departure once inside. Each getter reads the current value
 * through get(). The two sound getters additionally narrow their doubles to float. The keys are
 * independent; no getter here combines or clamps one setting against another.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The thing at the window on the black night.
 */
public final class NightVisitConfig {

    private final ForgeConfigSpec.IntValue firstVisitTicks;
    private final ForgeConfigSpec.IntValue visitTicks;
    private final ForgeConfigSpec.IntValue visitGapTicks;
    private final ForgeConfigSpec.IntValue windowRadius;
    private final ForgeConfigSpec.DoubleValue windowNudge;
    private final ForgeConfigSpec.DoubleValue windowStandoff;
    private final ForgeConfigSpec.IntValue knocks;
    private final ForgeConfigSpec.IntValue knockGapTicks;
    private final ForgeConfigSpec.IntValue breakInTicks;
    private final ForgeConfigSpec.IntValue breakWidth;
    private final ForgeConfigSpec.IntValue breakHeight;
    private final ForgeConfigSpec.IntValue breakInStandTicks;
    private final ForgeConfigSpec.DoubleValue breakInSpeed;
    private final ForgeConfigSpec.DoubleValue breakInDamage;
    private final ForgeConfigSpec.DoubleValue releaseDistance;
    private final ForgeConfigSpec.IntValue releaseWatchTicks;
    private final ForgeConfigSpec.DoubleValue knockVolume;
    private final ForgeConfigSpec.DoubleValue knockPitch;

    /**
     * Everything defined before the closing pop is keyed under "night_visit". The constructor is
     * package-private, so the builder is supplied by code in this package.
     */
    NightVisitConfig(ForgeConfigSpec.Builder b) {
        b.comment("The thing at the window on the black night.").push("night_visit");

        // The default of 600 ticks is 30 seconds after dark; the floor of 0 is accepted.
        firstVisitTicks = b.comment("How long after the dark falls before it comes to a window, in ticks.")
                .defineInRange("first_visit_ticks", 600, 0, 24000);

        visitTicks = b.comment("Margin on top of the wait, in ticks, so it is still standing there at the",
                        "moment it stops standing there.")
                .defineInRange("visit_ticks", 600, 20, 24000);

        // The default of 1200 ticks is one minute of empty window; the floor of 20 keeps the gap
        // to at least one second.
        visitGapTicks = b.comment("How long the window stays empty between visits, in ticks.",
                        "The gap is the point. A figure that stands there all night is scenery \u2014",
                        "the player checks it, confirms it, and gets on with their evening. The empty",
                        "window is not a relief; it is the part where they do not know where it is.")
                .defineInRange("visit_gap_ticks", 1200, 20, 24000);

        windowRadius = b.comment("How far around the player to look for a window, in blocks.",
                        "It searches around THEM, not around the building, which is what makes going",
                        "upstairs work with no structure detection at all: the nearest window is",
                        "simply the one on the floor they are standing on.")
                .defineInRange("window_radius", 10, 2, 32);

        // Accepts offsets from minus three to plus three blocks; the default of 0.0 applies no
        // adjustment.
        windowNudge = b.comment("Fine vertical adjustment for the face in the window, in blocks.",
                        "The drop is worked out from the creature's eye height, which puts its eyes",
                        "at the middle of the opening \u2014 but the model's eyes and the hitbox's are not",
                        "quite the same point, and this is the difference. Positive lifts it.")
                .defineInRange("window_nudge", 0.0, -3.0, 3.0);

        // The floor is 0, so knocking can be configured away entirely.
        knocks = b.comment("How many times it knocks when the building has no window at all.")
                .defineInRange("knocks", 3, 0, 16);

        // With the defaults, three knocks 16 ticks apart put 32 ticks, 1.6 seconds, between the
        // first and the last.
        knockGapTicks = b.comment("Ticks between knocks. Even and unhurried; a fast knock is a person.")
                .defineInRange("knock_gap_ticks", 16, 1, 200);

        // The default of 1200 ticks is one minute after arrival; a value of 0 is accepted.
        breakInTicks = b.comment("How long it stands at the window before it stops asking, in ticks.",
                        "Counted from its arrival, not from dawn: the clock the player is under is",
                        "how long it has been out there, and that is the only one they can feel.")
                .defineInRange("break_in_ticks", 1200, 0, 24000);

        // At the defaults the hole is 3 wide by 2 tall, six blocks in all. The maxima of 9 and 6
        // allow up to 54 blocks.
        breakWidth = b.comment("How many blocks wide the wall fails, centred on the window.",
                        "One pane going is a window breaking. A whole panel going at once is the",
                        "wall failing, which is a different sentence and the one this needs.")
                .defineInRange("break_width", 3, 1, 9);

        breakHeight = b.comment("How many blocks tall the hole is. Two: enough to walk through.")
                .defineInRange("break_height", 2, 1, 6);

        // The default of 20 ticks is one second; 0 is accepted.
        breakInStandTicks = b.comment("How long it holds still after coming through, in ticks.",
                        "Far shorter than the ordinary hunt's: that one arrives from the treeline",
                        "and the standing is how it arrives. This has been outside the glass for",
                        "hours \u2014 there is nothing left to announce, and standing about in a small",
                        "room only gives them time to leave it.")
                .defineInRange("break_in_stand_ticks", 20, 0, 400);

        // At 2.1 it covers just over twice the ground its walking pace would in the same time.
        breakInSpeed = b.comment("How fast it moves once inside, as a multiplier of its walking speed.",
                        "Faster than the outdoor hunt: a room is small, and a chase across a kitchen",
                        "at walking pace is a comedy.")
                .defineInRange("break_in_speed", 2.1, 0.5, 5.0);

        // The ceiling of 40 half-hearts is twenty hearts, twice a full vanilla health bar.
        breakInDamage = b.comment("How much it takes before it is finished, in half-hearts. 10 is five hearts.",
                        "It leaves on this rather than on a clock, and that is the difference between",
                        "a chase and a visit: nothing chased it off and nothing ran out. It got what",
                        "it came for and stopped.")
                .defineInRange("break_in_damage", 10.0, 0.0, 40.0);

        releaseDistance = b.comment("How far off it is standing once they get outside and it lets them go.",
                        "Inside the dark, so they find it by looking rather than by being shown.")
                .defineInRange("release_distance", 10.0, 2.0, 64.0);

        // The default of 600 ticks is 30 seconds; the floor of 20 ticks is one second.
        releaseWatchTicks = b.comment("How long the one left watching stays before it is not there, in ticks.")
                .defineInRange("release_watch_ticks", 600, 20, 24000);

        knockVolume = b.comment("How loud the knocking is.")
                .defineInRange("knock_volume", 1.6, 0.1, 10.0);

        knockPitch = b.comment("Pitch of the knock. Low: it is a heavy hand, not a knuckle.")
                .defineInRange("knock_pitch", 0.6, 0.5, 2.0);

        // Defined after the knock settings but still before pop, so it belongs to the night_visit
        // section like the rest.
        windowStandoff = b.comment("Extra blocks it stands back from the opening, beyond the one block that",
                        "puts it outside the wall. Zero looks right on paper and wrong in the room:",
                        "the skull is four across by eight deep and the arms hang wide, so at exactly",
                        "one block the body comes through the window and what the player sees is a",
                        "limb inside their house rather than something outside it. Far enough back",
                        "that nothing crosses the frame, near enough that the face still fills it.")
                .defineInRange("window_standoff", 0.55, 0.0, 3.0);

        b.pop();
    }

    public int firstVisitTicks() { return firstVisitTicks.get(); }
    public int visitTicks() { return visitTicks.get(); }
    public int visitGapTicks() { return visitGapTicks.get(); }
    public int windowRadius() { return windowRadius.get(); }
    public double windowStandoff() { return windowStandoff.get(); }
    public double windowNudge() { return windowNudge.get(); }
    public int knocks() { return knocks.get(); }
    public int knockGapTicks() { return knockGapTicks.get(); }
    public int breakInTicks() { return breakInTicks.get(); }
    public int breakWidth() { return breakWidth.get(); }
    public int breakHeight() { return breakHeight.get(); }
    public int breakInStandTicks() { return breakInStandTicks.get(); }
    public double breakInSpeed() { return breakInSpeed.get(); }
    public double breakInDamage() { return breakInDamage.get(); }
    public double releaseDistance() { return releaseDistance.get(); }
    public int releaseWatchTicks() { return releaseWatchTicks.get(); }
    /**
     * The stored double is narrowed to float, so the default 1.6 reaches callers as 1.6f;
     * knockPitch() does the same.
     */
    public float knockVolume() { return knockVolume.get().floatValue(); }
    public float knockPitch() { return knockPitch.get().floatValue(); }
}
