// Stand-in for Minecraft's Vec3i (the game is not available here).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

/** An integer triple; BlockPos extends it. */
public class Vec3i {

    /** Encoded as a list of three ints, [x, y, z]. */
    public static final Codec<Vec3i> f_123287_ = Codec.INT.listOf().comapFlatMap(
            list -> list.size() == 3 ? DataResult.success(new Vec3i(list.get(0), list.get(1), list.get(2)))
                    : DataResult.error(() -> "Expected 3 coordinates, got " + list),
            v -> List.of(v.x, v.y, v.z));

    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    public int getX() {
        return m_123341_();
    }

    public int getZ() {
        return m_123343_();
    }

    /** Squared distance between the two integer points. */
    public double m_123331_(Vec3i other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** "x, y, z". */
    public String m_123344_() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
