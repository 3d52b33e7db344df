// Stand-in for Minecraft's RandomSource (the game is not available here).
package net.minecraft.util;

import java.util.Random;

/** A random number source over java.util.Random. */
public class RandomSource {

    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    /** A source with a fresh seed. */
    public static RandomSource m_216327_() {
        return new RandomSource(new Random());
    }

    public boolean m_188499_() {
        return random.nextBoolean();
    }

    public double m_188500_() {
        return random.nextDouble();
    }

    public double nextDouble() {
        return m_188500_();
    }

    public float m_188501_() {
        return random.nextFloat();
    }

    /** 0 (inclusive) to bound (exclusive). */
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    public int nextInt(int bound) {
        return m_188503_(bound);
    }

    public long m_188505_() {
        return random.nextLong();
    }
}
