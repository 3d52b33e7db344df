// Stand-in for Minecraft's BlockPos (the game is not available here).
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** A block position: an immutable integer triple (MutableBlockPos is the mutable one). */
public class BlockPos extends Vec3i {

    public static final Codec<BlockPos> f_121852_ = Vec3i.f_123287_.xmap(
            v -> new BlockPos(v.m_123341_(), v.m_123342_(), v.m_123343_()), p -> p);

    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block containing the point. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    public static BlockPos containing(double x, double y, double z) {
        return m_274561_(x, y, z);
    }

    public static BlockPos containing(Vec3 at) {
        return m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
    }

    /** Packs into one long: x and z 26 bits each, y 12 bits. */
    public long m_121878_() {
        long mask = (1L << XZ_BITS) - 1;
        return ((x & mask) << (XZ_BITS + Y_BITS)) | ((z & mask) << Y_BITS) | (y & ((1L << Y_BITS) - 1));
    }

    /** Unpacks m_121878_. */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << 64 - XZ_BITS - XZ_BITS - Y_BITS >> 64 - XZ_BITS);
        int z = (int) (packed << 64 - XZ_BITS - Y_BITS >> 64 - XZ_BITS);
        int y = (int) (packed << 64 - Y_BITS >> 64 - Y_BITS);
        return new BlockPos(x, y, z);
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_121955_(Vec3i by) {
        return m_7918_(by.m_123341_(), by.m_123342_(), by.m_123343_());
    }

    /** One block up. */
    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    /** n blocks up. */
    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    /** One block down. */
    public BlockPos m_7495_() {
        return m_7918_(0, -1, 0);
    }

    /** The neighbour on that face. */
    public BlockPos m_121945_(Direction side) {
        return m_5484_(side, 1);
    }

    /** n blocks towards that face. */
    public BlockPos m_5484_(Direction side, int n) {
        return m_7918_(side.m_122429_() * n, side.m_122430_() * n, side.m_122431_() * n);
    }

    /** The centre of the block. */
    public Vec3 m_252807_() {
        return Vec3.m_82512_(this);
    }

    /** An immutable copy (this, for an immutable position). */
    public BlockPos m_7949_() {
        return this;
    }

    public MutableBlockPos mutable() {
        return new MutableBlockPos(x, y, z);
    }

    /** Every position in the box spanned by the two corners (y outermost, x innermost). */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
        int x1 = Math.max(a.x, b.x), y1 = Math.max(a.y, b.y), z1 = Math.max(a.z, b.z);
        List<BlockPos> all = new ArrayList<>();
        for (int y = y0; y <= y1; y++) {
            for (int z = z0; z <= z1; z++) {
                for (int x = x0; x <= x1; x++) {
                    all.add(new BlockPos(x, y, z));
                }
            }
        }
        return all;
    }

    /** A position that can be moved in place. */
    public static class MutableBlockPos extends BlockPos {

        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) {
            return new BlockPos(x + dx, y + dy, z + dz);
        }

        /** Steps one block towards that face, in place. */
        public MutableBlockPos m_122173_(Direction side) {
            x += side.m_122429_();
            y += side.m_122430_();
            z += side.m_122431_();
            return this;
        }

        public MutableBlockPos move(Direction side) {
            return m_122173_(side);
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(x, y, z);
        }
    }
}
