/*
 * Holds the single MimicService for the process; get returns null until set has run.
 */
package com.mimero.mp;

import org.jetbrains.annotations.Nullable;

/** Process-wide access to the mimic service. */
public final class MimicRuntime {

    /**
     * Volatile, so readers on other threads see the latest set.
     */
    @Nullable
    private static volatile MimicService service;

    private MimicRuntime() {}

    @Nullable
    public static MimicService get() {
        return service;
    }

    public static void set(MimicService instance) {
        service = instance;
    }
}
