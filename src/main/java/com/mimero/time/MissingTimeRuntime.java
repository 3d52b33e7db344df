/*
 * Holds one MissingTime in a volatile static field; set from the component's initialize, and get
 * returns null before that.
 */
package com.mimero.time;

import org.jetbrains.annotations.Nullable;

/** Access point for the Missing Time event. */
public final class MissingTimeRuntime {

    private static volatile @Nullable MissingTime missingTime;

    private MissingTimeRuntime() {
    }

    public static @Nullable MissingTime get() {
        return missingTime;
    }

    public static void set(MissingTime instance) {
        missingTime = instance;
    }
}
