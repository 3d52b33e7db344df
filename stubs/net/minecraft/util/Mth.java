// Stand-in for Minecraft's Mth math helpers (the game is not available here).
package net.minecraft.util;

public final class Mth {

    private Mth() {}

    /** Largest int not above the value. */
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    public static int floor(double value) {
        return m_14107_(value);
    }

    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }

    /** Smallest int not below the value. */
    public static int m_14167_(double value) {
        return (int) Math.ceil(value);
    }

    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** Linear step from a (delta 0) to b (delta 1). */
    public static float m_14179_(float delta, float a, float b) {
        return a + delta * (b - a);
    }
}
