package com.mimero.sighting;

import com.mimero.mp.SharedSighting;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the active {@link SightingService} and {@link SharedSighting}, if any.
 */
public final class SightingRuntime {

    /**
     * Both fields are volatile so a value set on one thread is seen by readers on others. Either
     * may be null, so callers must check.
     */
    @Nullable
    private static volatile SightingService service;

    @Nullable
    private static volatile SharedSighting shared;

    private SightingRuntime() {
    }

    /** The active service, or {@code null} when none is set. */
    @Nullable
    public static SightingService get() {
        return service;
    }

    /**
     * Passing null clears the active service.
     */
    public static void set(SightingService active) {
        service = active;
    }

    /** The shared sighting, or {@code null} when none is set. */
    @Nullable
    public static SharedSighting shared() {
        return shared;
    }

    public static void setShared(SharedSighting active) {
        shared = active;
    }
}
