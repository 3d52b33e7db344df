package com.mimero.entity.mob;

/**
 * The observer's current pose, kept in an {@code EntityDataAccessor<Byte>} so it
 * is readable on the server and the client alike, and used to select the body
 * animation and the arrival one-shot.
 */
public enum ObserverPose {

    /** Default: walks while moving, idles otherwise. */
    IDLE,
    STANDING,
    STALKING,
    /** Set while it is an exhibit. */
    EXHIBIT,
    /** Set during a vigil. */
    LOOKING_IN,
    /** Plays the arrival animation. */
    ENTERING,
    /** Set during a glimpse. */
    SIGHTING,
    /** Set during an approach. */
    APPROACHING
    ;

    /**
     * Cached once, since values() returns a new array on every call.
     */
    private static final ObserverPose[] VALUES = ObserverPose.values();

    public static ObserverPose byId(byte id) {
        // Out-of-range ids fall back to IDLE instead of throwing.
        return id >= 0 && id < VALUES.length ? VALUES[id] : IDLE;
    }

    public byte id() {
        // Ids are ordinals, so reordering or inserting constants changes the byte sent for each
        // pose. Server and client must agree, and a byte only holds ordinals up to 127.
        return (byte) ordinal();
    }
}
