/*
 * Static holder for five disturbance services, each in its own volatile field so a value set on
 * one thread is seen by readers on others. Every field starts null and stays null until its setter
 * runs. The fields are independent, so a reader may find some set and others still null.
 */
package com.mimero.disturbance;

import org.jetbrains.annotations.Nullable;

/** Thread-safe holder for the active disturbance services. */
public final class DisturbanceRuntime {

    @Nullable
    private static volatile DisturbanceService service;

    @Nullable
    private static volatile PetDisturbance pets;

    @Nullable
    private static volatile LeafDistortion leaves;

    @Nullable
    private static volatile VillagerDistortion villagers;

    @Nullable
    private static volatile FalseDark dark;

    private DisturbanceRuntime() {
    }

    /**
     * Null until set has been called.
     */
    @Nullable
    public static DisturbanceService get() {
        return service;
    }

    /**
     * Replaces any earlier service, and the last call wins. Readers that already fetched the old
     * one keep using it.
     */
    public static void set(DisturbanceService active) {
        service = active;
    }

    @Nullable
    public static PetDisturbance pets() {
        return pets;
    }

    public static void setPets(PetDisturbance active) {
        pets = active;
    }

    @Nullable
    public static LeafDistortion leaves() {
        return leaves;
    }

    public static void setLeaves(LeafDistortion active) {
        leaves = active;
    }

    @Nullable
    public static VillagerDistortion villagers() {
        return villagers;
    }

    public static void setVillagers(VillagerDistortion active) {
        villagers = active;
    }

    @Nullable
    public static FalseDark dark() {
        return dark;
    }

    public static void setDark(FalseDark active) {
        dark = active;
    }
}
