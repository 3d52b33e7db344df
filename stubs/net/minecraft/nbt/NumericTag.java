// Stand-in for Minecraft's numeric NBT tags (ByteTag, IntTag, LongTag, FloatTag, DoubleTag; the game is not available here).
package net.minecraft.nbt;

/** An immutable number of one of the numeric tag types. */
public final class NumericTag implements Tag {

    private final byte id;
    private final Number value;

    private NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    /** The tag type matching the boxed number (Byte, Integer, Long, Float, Double; others as double). */
    public static NumericTag of(Number value) {
        if (value instanceof Byte) return new NumericTag(TAG_BYTE, value);
        if (value instanceof Integer || value instanceof Short) return new NumericTag(TAG_INT, value.intValue());
        if (value instanceof Long) return new NumericTag(TAG_LONG, value);
        if (value instanceof Float) return new NumericTag(TAG_FLOAT, value);
        return new NumericTag(TAG_DOUBLE, value.doubleValue());
    }

    public Number number() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.id == id && t.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + id;
    }

    @Override
    public String toString() {
        return switch (id) {
            case TAG_BYTE -> value + "b";
            case TAG_LONG -> value + "L";
            case TAG_FLOAT -> value + "f";
            case TAG_DOUBLE -> value + "d";
            default -> value.toString();
        };
    }
}
