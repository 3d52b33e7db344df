/*
 * Defines the animation section of the config: the range a footstep sound's delay is drawn from,
 * and the chance that a step is silent. The two delay keys are stored independently, and the
 * getter for the maximum reconciles them so that the maximum never reads below the minimum.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * How the Observer is <em>heard</em> moving.
 *
 * <p>These numbers set how far its footstep sounds lag behind its feet, and how
 * often a step makes no sound at all.
 */
public final class AnimationConfig {

    private final ForgeConfigSpec.IntValue stepDelayMin;
    private final ForgeConfigSpec.IntValue stepDelayMax;
    private final ForgeConfigSpec.DoubleValue stepDropChance;

    /**
     * Package-private; keys are registered under the animation section, between the push here and
     * the pop below.
     */
    AnimationConfig(ForgeConfigSpec.Builder b) {
        b.comment("How the Observer is heard moving.").push("animation");
        // The range is 0 to 40 ticks, which is at most two seconds at 20 ticks a second.
        stepDelayMin = b.comment(
                        "Shortest a footstep sound lags behind the foot that made it, in ticks.",
                        "Below about 3 the ear locks the two back together and hears nothing wrong.",
                        "Set both this and the maximum to 0 for ordinary vanilla footsteps.")
                .defineInRange("step_sound_delay_min_ticks", 3, 0, 40);
        stepDelayMax = b.comment(
                        "Longest a footstep sound lags behind the foot that made it, in ticks.",
                        "Past about 10 the sound stops belonging to the creature at all and becomes",
                        "a noise in the woods, which is a weaker thing entirely. The delay is drawn",
                        "fresh for every step, because a constant offset is just a different gait",
                        "and the ear forgives it inside two paces.",
                        "",
                        "NOTE: half of what this creature does is PLACED rather than walked - a",
                        "glimpse, the thing at the window, every step of the approach - and placement",
                        "never goes through the code that makes a footstep. So this is only ever",
                        "heard when the Brain is genuinely walking it somewhere.")
                .defineInRange("step_sound_delay_max_ticks", 9, 0, 40);
        // A probability, so the default 0.2 means roughly one step in five.
        stepDropChance = b.comment(
                        "Chance that a footstep makes no sound at all. A recording missing a piece.",
                        "Deliberately one-sided: steps are dropped and never doubled. An extra",
                        "footstep says there is a second one of them, and the design already settled",
                        "that question - a thing there can be two of is a monster with a spawn rate.")
                .defineInRange("step_sound_drop_chance", 0.2, 0.0, 1.0);
        b.pop();
    }

    /**
     * Returned as stored; the maximum getter below is the one that adjusts, so a minimum of 5 with
     * a maximum of 2 reads back as 5 and 5.
     */
    public int stepDelayMin() { return stepDelayMin.get(); }

    /** Never below the minimum: a range you typed upside-down is a range, not an error. */
    public int stepDelayMax() { return Math.max(stepDelayMin.get(), stepDelayMax.get()); }

    /**
     * Read live from the config like the others, with no adjustment applied.
     */
    public double stepDropChance() { return stepDropChance.get(); }
}
