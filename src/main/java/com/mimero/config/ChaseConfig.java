/*
 * Defines the chase section: a switch, where the Observer appears and how long it stands before
 * the chase, and how long and how fast it runs. It also sets whether it appears in view, what its
 * blows do, and how long it searches after losing the player. Every getter returns its stored
 * value unchanged, and all durations are in ticks at 20 a second.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The hunt: the one time the Observer comes after the player.
 */
public final class ChaseConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.IntValue distance;
    private final ForgeConfigSpec.IntValue standStillTicks;
    private final ForgeConfigSpec.IntValue chaseTicks;
    private final ForgeConfigSpec.DoubleValue speed;
    private final ForgeConfigSpec.BooleanValue inView;
    private final ForgeConfigSpec.DoubleValue damage;
    private final ForgeConfigSpec.IntValue attackIntervalTicks;
    private final ForgeConfigSpec.IntValue searchTicks;

    /**
     * Package-private; everything defined here sits under the chase section, between this push and
     * the pop below.
     */
    ChaseConfig(ForgeConfigSpec.Builder b) {
        b.comment("The hunt: the one time it comes after you.").push("chase");
        enabled = b.comment("Master switch. If false, start_chase does nothing.")
                   .define("enabled", true);
        distance = b.comment("How far away it appears when the chase begins.")
                .defineInRange("distance", 28, 8, 128);
        // The default of 200 ticks is ten seconds, and the range allows anything from 0 up to
        // 1200, which is one minute.
        standStillTicks = b.comment(
                        "How long it stands there, not moving, before it starts (20 = 1 second).",
                        "This is the whole beat. It does not lunge: it waits, and lets you work out",
                        "what is about to happen.")
                .defineInRange("stand_still_ticks", 200, 0, 1200);
        // The default of 500 ticks is twenty-five seconds of running.
        chaseTicks = b.comment(
                        "How long it runs for once it starts (20 = 1 second). Then it stops, and",
                        "is simply gone. Long enough to be terrifying, short enough to survive.")
                .defineInRange("chase_ticks", 500, 20, 6000);
        speed = b.comment(
                        "Its speed while hunting, as a multiplier of its walk speed. Above 1.0 it",
                        "is faster than a sprinting player — the one time it is quicker than you,",
                        "so running in a straight line is not the answer. Hide.")
                .defineInRange("speed", 1.55, 0.1, 4.0);
        // A boolean rather than a range: true places it in front of the player, and false selects
        // the behind placement.
        inView = b.comment(
                        "Whether it appears in front of the player rather than behind them.",
                        "Behind was the original design: something already there that you have not",
                        "seen yet. In practice a player who never turns around never learns a hunt",
                        "began, and a hunt nobody sees is not frightening, it is a log line. In front",
                        "it stands where they are looking, does nothing for ten seconds, and lets them",
                        "understand exactly what is about to happen.")
                .define("in_view", true);
        // With the default of 7.0 against 20 health points, two blows leave 6 and the third takes
        // it to -1, which is why three blows kill.
        damage = b.comment(
                        "Damage it deals each time it reaches you. 7.0 of a player's 20 hearts-worth",
                        "means three blows kill: enough that being caught is a real loss and not",
                        "enough that one mistake ends the run. The design and Stage 10 both say the",
                        "player can hide, flee or die; this is the 'die'.")
                .defineInRange("damage", 7.0, 0.0, 100.0);
        // At the default of 25 ticks, the spacing is 25/20 = 1.25 seconds.
        attackIntervalTicks = b.comment(
                        "Minimum ticks between its blows (20 = 1 second). It does not stop after",
                        "landing one — it keeps coming, so getting away is still on you.")
                .defineInRange("attack_interval_ticks", 25, 1, 200);
        // The default of 160 ticks is eight seconds of searching.
        searchTicks = b.comment(
                        "How long it keeps hunting after it loses sight of you (20 = 1 second).",
                        "Break its line of sight and it goes to where you were and looks there —",
                        "it does not cheat and follow you through a wall. Stay hidden this long and",
                        "it stops looking, and is gone. This is what makes hiding an answer rather",
                        "than a hope (the player can hide, flee, or die).")
                .defineInRange("search_ticks", 160, 20, 1200);
        b.pop();
    }

    /**
     * Like the other sections, each getter reads through its handle on every call, so edits picked
     * up by a reload are seen at once.
     */
    public boolean enabled() { return enabled.get(); }
    public int distance() { return distance.get(); }
    public int standStillTicks() { return standStillTicks.get(); }
    public int chaseTicks() { return chaseTicks.get(); }
    /**
     * The speed is a multiplier between 0.1 and 4.0; the getter hands it back unrounded as a
     * double.
     */
    public double speed() { return speed.get(); }
    public boolean inView() { return inView.get(); }
    public double damage() { return damage.get(); }
    public int attackIntervalTicks() { return attackIntervalTicks.get(); }
    public int searchTicks() { return searchTicks.get(); }
}
