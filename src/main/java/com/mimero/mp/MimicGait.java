package com.mimero.mp;

import java.util.Objects;

import net.minecraft.util.RandomSource;

/**
 * How a mimic walks: a heading that sways on two sine waves, a head that looks
 * about on a third, a pace that rises and falls on a fourth, and short stops
 * at random intervals. Everything is derived from a tick counter.
 */
final class MimicGait {

    /** Sway of the heading, in degrees, and its periods in ticks. */
    private static final float SWAY_WIDE_DEGREES = 8.0F;
    /**
     * The heading sways at most 8+4 = 12 degrees either side of the bearing.
     */
    private static final float SWAY_WIDE_PERIOD = 91.0F;
    private static final float SWAY_FINE_DEGREES = 4.0F;
    private static final float SWAY_FINE_PERIOD = 37.0F;

    /** The head looks about on its own, so that the body is not the only thing moving. */
    private static final float HEAD_DEGREES = 15.0F;
    /**
     * With the sway, the head is at most 12+15 = 27 degrees off the bearing.
     */
    private static final float HEAD_PERIOD = 53.0F;

    /** How much the pace varies, proportionally. */
    private static final double PACE_SWING = 0.18;
    /**
     * Speed ranges from pace*0.82 to pace*1.18.
     */
    private static final float PACE_PERIOD = 61.0F;

    /** It stops occasionally and briefly: ticks between stops, and how long a stop lasts. */
    private static final int BETWEEN_STOPS = 60;
    /**
     * First stop comes after 60 to 159 ticks. Each stop lasts 15 to 39 ticks.
     */
    private static final int BETWEEN_STOPS_SPAN = 100;
    private static final int STOP_TICKS = 15;
    private static final int STOP_TICKS_SPAN = 25;

    private final float bearing;
    private final double pace;
    private final RandomSource random;

    private int ticks;
    private int untilStop;
    private int standingLeft;

    MimicGait(float bearing, double pace, RandomSource random) {
        this.bearing = bearing;
        this.pace = pace;
        this.random = Objects.requireNonNull(random, "random");
        this.untilStop = BETWEEN_STOPS + random.m_188503_(BETWEEN_STOPS_SPAN);
    }

    /** One tick: counts down a stop in progress, or down to the next one. */
    void advance() {
        // Ticks count even while standing, so sway and head movement carry on during a stop.
        ticks++;
        if (standingLeft > 0) {
            standingLeft--;
            // The countdown to the next stop is paused while standing, so the gap counts walking
            // ticks only.
            return;
        }
        if (--untilStop <= 0) {
            standingLeft = STOP_TICKS + random.m_188503_(STOP_TICKS_SPAN);
            untilStop = BETWEEN_STOPS + random.m_188503_(BETWEEN_STOPS_SPAN);
        }
    }

    boolean standing() {
        return standingLeft > 0;
    }

    /** The direction it is walking in, with sway. */
    float heading() {
        return bearing + SWAY_WIDE_DEGREES * wave(SWAY_WIDE_PERIOD) + SWAY_FINE_DEGREES * wave(SWAY_FINE_PERIOD);
    }

    /** The heading plus the head's own look-around. */
    float headYaw() {
        return heading() + HEAD_DEGREES * wave(HEAD_PERIOD);
    }

    /** Blocks per tick, varying, and zero while it stands. */
    double speed() {
        if (standing()) return 0.0;
        return pace * (1.0 + PACE_SWING * wave(PACE_PERIOD));
    }

    private float wave(float period) {
        // One full cycle every period ticks, in the range -1 to 1.
        return (float) Math.sin((ticks / period) * Math.PI * 2);
    }
}
