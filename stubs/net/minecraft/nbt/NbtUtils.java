// Stand-in for Minecraft's NbtUtils (the game is not available here).
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {

    private NbtUtils() {}

    /** A UUID as an int array of four, most significant first. */
    public static IntArrayTag m_129226_(UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** Reads m_129226_'s form back. */
    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof IntArrayTag array) || array.m_128648_().length != 4) {
            throw new IllegalArgumentException("Expected a UUID as an int array of 4, got " + tag);
        }
        int[] v = array.m_128648_();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }
}
