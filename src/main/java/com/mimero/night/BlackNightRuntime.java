package com.mimero.night;

import org.jetbrains.annotations.Nullable;

/** Hands the live {@link BlackNightService} to the places that do not own it. */
public final class BlackNightRuntime {

    /**
     * Volatile, so a service set on one thread is seen by readers on another. It stays null until
     * set.
     */
    @Nullable private static volatile BlackNightService service;

    private BlackNightRuntime() {
    }

    /** Installed by {@link BlackNightComponent}. */
    @Nullable
    public static BlackNightService get() {
        return service;
    }

    /**
     * Replaces any earlier service outright.
     */
    public static void set(BlackNightService active) {
        service = active;
    }
}
