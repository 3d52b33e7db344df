package com.mimero.structure;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side handle to the live {@link StructurePlacementService}, for code that cannot otherwise reach it. The
 * service doesn't exist until {@link StructureComponent#initialize}, so anything reading it before that point gets
 * {@code null} — which is why it is {@code @Nullable} and volatile.
 */
public final class StructureRuntime {

    @Nullable
    private static volatile StructurePlacementService service;

    private StructureRuntime() {
    }

    /** The active service, or {@code null} before {@link StructureComponent#initialize} runs. */
    @Nullable
    public static StructurePlacementService get() {
        return service;
    }

    /**
     * Package-private, so only code in this package can publish. A later call replaces the service
     * for every reader after it.
     */
    static void set(StructurePlacementService active) {
        service = active;
    }
}
