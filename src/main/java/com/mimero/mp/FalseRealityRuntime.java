/*
 * Holds a single FalseReality for the whole process, set once and then read from anywhere.
 */
package com.mimero.mp;

import org.jetbrains.annotations.Nullable;

/** Process-wide access to the false reality. */
public final class FalseRealityRuntime {

    /**
     * Volatile, so a get on any thread sees the latest set.
     */
    @Nullable
    private static volatile FalseReality reality;

    private FalseRealityRuntime() {}

    @Nullable
    public static FalseReality get() {
        return reality;
    }

    public static void set(FalseReality instance) {
        reality = instance;
    }
}
