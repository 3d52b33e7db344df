package com.mimero.stage;

/**
 * The ordered progression of the relationship between the Curator and one player. Order is significant: code compares
 * stages by ordinal to ask "is this player at least at X yet?", so keep the declaration order stable and always append
 * new stages at the end.
 */
public enum Stage {
    NORMALITY,
    OBSERVATION,
    RECOGNITION,
    PRESENCE,
    CURIOSITY,
    DISTORTION,
    CONTACT,
    DREAMS,
    MISSING_TIME,
    GALLERY,
    HUNT,
    EPILOGUE;

    /**
     * Cached once because values() returns a fresh array copy on every call, and next() and
     * byName() read it often.
     */
    private static final Stage[] VALUES = values();

    /** Position in the progression, starting at 0 for {@link #NORMALITY}. */
    public int index() {
        return ordinal();
    }

    /** Whether this is the terminal stage, from which there is no advancing. */
    public boolean isFinal() {
        // True only for the last declared constant, so appending a stage moves the terminal point
        // onto the new one.
        return ordinal() == VALUES.length - 1;
    }

    /**
     * The stage that follows this one.
     *
     * @throws IllegalStateException if this is already the final stage
     */
    public Stage next() {
        if (isFinal()) {
            throw new IllegalStateException("No stage after " + name());
        }
        // In range always, since isFinal() has already excluded the last ordinal.
        return VALUES[ordinal() + 1];
    }

    /** Whether this stage is at or beyond {@code other} in the progression. */
    public boolean isAtLeast(Stage other) {
        return this.ordinal() >= other.ordinal();
    }

    /**
     * Resolves a stage by its enum name. Unrecognised or missing names fall back to {@link #NORMALITY}, the safe start.
     */
    public static Stage byName(String name) {
        // The match is exact and case-sensitive, so "normality" or a padded name also falls back
        // to NORMALITY.
        if (name != null) {
            for (Stage stage : VALUES) {
                if (stage.name().equals(name)) {
                    return stage;
                }
            }
        }
        return NORMALITY;
    }
}
