package com.mimero.data.structure;

/**
 * Process-wide handle to the latest loaded {@link StructureCatalog}. Starts empty so anything using
 * it before data has loaded finds no blueprints.
 */
public final class Structures {
    /**
     * volatile so a catalog published on the reload thread is visible to reading threads at once.
     */
    private static volatile StructureCatalog catalog = StructureCatalog.empty();

    private Structures() {}

    public static StructureCatalog catalog() {
        return catalog;
    }

    /**
     * One reference write, so readers see either the old catalog or the new one, never a mix.
     */
    static void publish(StructureCatalog loaded) {
        catalog = loaded;
    }
}
