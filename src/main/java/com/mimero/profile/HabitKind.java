package com.mimero.profile;

/** The recurring places the Archive learns of a player. */
public enum HabitKind {

    /** A door they open. */
    DOOR(false),

    /** A container they use. */
    CONTAINER(false),

    /** A place they keep coming back to dig. */
    MINE(true);

    /**
     * True only for MINE.
     */
    private final boolean region;

    HabitKind(boolean region) {
        this.region = region;
    }

    /** Whether this kind of habit marks a region rather than a single spot. */
    public boolean isRegion() {
        return region;
    }
}
