package com.mimero.view;

/** View distortions the server can order on a client, sent by their byte id. */
public enum ViewDistortion {
    /**
     * Wire ids are ordinals. Reordering or inserting constants changes what clients decode, so new
     * ones go at the end.
     */
    THICK_FOG,

    COLOUR_DRAIN,

    UNEASE,

    BLACKOUT,

    ABSENT_MOON;

    private static final ViewDistortion[] VALUES = values();

    /** Returns the distortion for {@code id}, or {@code null} if it is out of range. */
    public static ViewDistortion byId(byte id) {
        // Negative bytes and ids past the last constant both give null.
        return id >= 0 && id < VALUES.length ? VALUES[id] : null;
    }

    public byte id() {
        return (byte) ordinal();
    }
}
