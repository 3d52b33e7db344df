// Stand-in for Minecraft's IntArrayTag (the game is not available here).
package net.minecraft.nbt;

import java.util.Arrays;

/** An array of ints (UUIDs are stored as four). */
public final class IntArrayTag implements Tag {

    private final int[] values;

    public IntArrayTag(int[] values) {
        this.values = values.clone();
    }

    public int[] m_128648_() {
        return values.clone();
    }

    @Override
    public byte m_7060_() {
        return TAG_INT_ARRAY;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(t.values, values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return "[I;" + Arrays.toString(values).replace("[", "").replace("]", "") + "]";
    }
}
