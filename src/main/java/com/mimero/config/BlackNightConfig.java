/*
 * Defines the black_night section: a master switch, the sight distance, the day tick at which the
 * night ends, the least night that must remain for it to start, and a radius kept clear of hostile
 * spawns. Each getter reads its handle live. Sight is stored as a double and returned as a float;
 * the rest are returned as stored, with no cross-checks between keys.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The <em>black night</em>: no moon, no sight, no sound, and no hostile
 * mobs near the player until dawn.
 */
public final class BlackNightConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.DoubleValue sight;
    private final ForgeConfigSpec.IntValue dawnTick;
    private final ForgeConfigSpec.IntValue minimumTicks;
    private final ForgeConfigSpec.IntValue emptyRadius;

    /**
     * Package-private; keys are nested under black_night by the push here and the matching pop
     * below.
     */
    BlackNightConfig(ForgeConfigSpec.Builder b) {
        b.comment("The black night: no moon, no sight, no sound.").push("black_night");
        enabled = b.comment("Master switch. If false, black_night does nothing.")
                   .define("enabled", true);
        sight = b.comment(
                        "How far the player can see, in blocks, once the dark falls.",
                        "Far enough that a torch is worth carrying and they can still walk home;",
                        "near enough that the world is gone. Everything past it is black, not dim.",
                        "Raised from 7 after a play-test: a night you cannot move through is one you",
                        "wait out rather than one you experience.")
                .defineInRange("sight", 12.0, 2.0, 64.0);
        // A tick of the day, so 0 to 24000; the default 23000 sits 1000 ticks, fifty seconds,
        // before the day wraps.
        dawnTick = b.comment(
                        "The tick of the day at which the night ends and everything comes back.",
                        "23000 is the moment the sun starts to rise, which is what the design asks",
                        "for: it does not fade out, it is simply over when the light arrives.")
                .defineInRange("dawn_tick", 23000, 0, 24000);
        // In the same tick units; the default 3000 is two and a half minutes at 20 ticks a second.
        minimumTicks = b.comment(
                        "Refuse to start if less than this much night is left, in ticks.",
                        "A black night that ends four seconds after it begins is not the event; it is",
                        "a glitch, and it burns the cooldown of the rarest thing in the mod.")
                .defineInRange("minimum_ticks", 3000, 0, 24000);
        emptyRadius = b.comment(
                        "Hostile mobs do not spawn within this many blocks of a player under it.",
                        "Not a kindness — a rule. They cannot see and cannot hear, so anything that",
                        "could kill them would kill them unfairly. It also explains the",
                        "silence, and leaves exactly one thing outside.")
                .defineInRange("empty_radius", 96, 0, 256);
        b.pop();
    }

    public boolean enabled() { return enabled.get(); }
    /**
     * Narrowed to float from the stored double; values lie in 2.0 to 64.0 blocks.
     */
    public float sight() { return sight.get().floatValue(); }
    public int dawnTick() { return dawnTick.get(); }
    public int minimumTicks() { return minimumTicks.get(); }
    public int emptyRadius() { return emptyRadius.get(); }
}
