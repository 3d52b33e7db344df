/*
 * Defines the sounds table for sourceless sounds: a switch, a distance band for distant sounds,
 * two volumes and a facing threshold. The two volume getters narrow the stored doubles to float.
 * The distance and volume settings depend on each other, because vanilla ties a sound's audible
 * range to its volume.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Sounds with no source ({@code [sounds]} section, used by {@code play_sound}):
 * where a distant sound is placed, how loud it is, and which bearings count
 * as in front of the player.
 */
public final class SoundConfig {

    private final ForgeConfigSpec.BooleanValue enabled;
    private final ForgeConfigSpec.IntValue distantMin;
    private final ForgeConfigSpec.IntValue distantMax;
    private final ForgeConfigSpec.DoubleValue distantVolume;
    private final ForgeConfigSpec.DoubleValue aroundVolume;
    private final ForgeConfigSpec.DoubleValue facingDot;

    SoundConfig(ForgeConfigSpec.Builder builder) {
        builder.comment("Sounds with no source — the noises of Stage 1 (Observation).")
                .push("sounds");

        this.enabled = builder
                .comment("Master switch. If false, play_sound does nothing.")
                .define("enabled", true);

        // The spec allows 4 to 64 blocks. With the defaults, distant sounds fall between 14 and 22
        // blocks.
        this.distantMin = builder
                .comment(new String[]{
                    "Closest a distant sound is placed, in blocks.",
                    "Anything nearer is a sound in the room, which the player will look for and",
                    "find nothing at — an answer, and Stage 1 must not give answers."
                })
                .defineInRange("distant_min", 14, 4, 64);

        // Worked with the defaults from the rule in distant_volume's comment: max(3.5, 1) × 16 =
        // 56 blocks, so 22 is well inside. At volume 1.0 the limit drops to 16 blocks, which is
        // below the default distant_max. Lowering the volume can therefore silence sounds this
        // setting still allows.
        this.distantMax = builder
                .comment(new String[]{
                    "Furthest a distant sound is placed, in blocks.",
                    "Must stay inside the audible range (see distant_volume) or nothing is heard.",
                    "Pulled in from 26 after a play-test: at the far end it was audible only in a",
                    "silent room, and a sound nobody hears is not restraint, it is absence."
                })
                .defineInRange("distant_max", 22, 4, 96);

        // Bounded to 0.1 to 10.0. Values below 1 do not shrink the range further, because the rule
        // in the comment takes max(volume, 1).
        this.distantVolume = builder
                .comment(new String[]{
                    "Volume of a distant sound. In vanilla this is range as well as loudness:",
                    "a client refuses to play anything further off than max(volume, 1) * 16",
                    "blocks, so a sound placed 26 blocks away at volume 1.0 is simply silent.",
                    "Raised to 3.5 after a play-test. The stage wants a sound the player can",
                    "shrug at — not one they never hear at all. Those are the same thing to",
                    "everyone except the person who wrote it."
                })
                .defineInRange("distant_volume", 3.5, 0.1, 10.0);

        // This is the volume for the 'around' placement, bounded to 0.1 to 4.0, a narrower ceiling
        // than distant_volume has.
        this.aroundVolume = builder
                .comment(new String[]{
                    "Volume of a sound placed at the player themselves (placement: around).",
                    "Raised hard from 0.6. The reasoning for keeping it quiet was that a sound",
                    "with no direction does not need volume to land — true, and it turns out a",
                    "quiet one lands on nobody. This is the one that is meant to be inside the",
                    "room with them, so it is."
                })
                .defineInRange("around_volume", 1.8, 0.1, 4.0);

        // The range of -1.0 to 1.0 covers every possible dot product of two unit vectors. Read as
        // a cosine, the default 0.5 marks a bearing 60 degrees off the crosshair.
        this.facingDot = builder
                .comment(new String[]{
                    "How near the player's crosshair a bearing has to be to count as on-screen.",
                    "A distant sound prefers a direction they are NOT facing: a sound you can",
                    "turn towards and see nothing at is resolved in a second, while one from",
                    "behind cannot be checked before it is over. 1.0 = dead centre only,",
                    "0.0 = anywhere in front. Higher rejects fewer bearings."
                })
                .defineInRange("facing_dot", 0.5, -1.0, 1.0);

        builder.pop();
    }

    public boolean enabled() { return enabled.get(); }
    public int distantMin() { return distantMin.get(); }
    public int distantMax() { return distantMax.get(); }
    /**
     * The first cast unboxes the Double to a primitive double, and the second narrows it to float,
     * which can drop precision beyond about seven digits.
     */
    public float distantVolume() { return (float) (double) distantVolume.get(); }
    public float aroundVolume() { return (float) (double) aroundVolume.get(); }
    public double facingDot() { return facingDot.get(); }
}
