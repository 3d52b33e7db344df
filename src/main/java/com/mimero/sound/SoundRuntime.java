package com.mimero.sound;

import org.jetbrains.annotations.Nullable;

/**
 * Static access to the {@link SoundService}, set once the sound component initialises.
 */
public final class SoundRuntime {

    /**
     * Volatile, so a service set during initialisation is seen by other threads. It stays null
     * until then.
     */
    @Nullable
    private static volatile SoundService service;

    private SoundRuntime() {}

    @Nullable
    public static SoundService get() {
        return service;
    }

    /** Called by {@link SoundComponent#initialize}. */
    public static void set(SoundService active) {
        service = active;
    }
}
