// Stand-in for Minecraft's Vec3 (the game is not available here).
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

/** An immutable double triple. x/y/z hold the same values as f_82479_/f_82480_/f_82481_. */
public class Vec3 {

    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The centre of a block. */
    public static Vec3 m_82512_(Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    /** The middle of a block's floor. */
    public static Vec3 m_82539_(Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    }

    public Vec3 m_82549_(Vec3 other) {
        return m_82520_(other.x, other.y, other.z);
    }

    public Vec3 m_82520_(double dx, double dy, double dz) {
        return new Vec3(x + dx, y + dy, z + dz);
    }

    public Vec3 m_82546_(Vec3 other) {
        return new Vec3(x - other.x, y - other.y, z - other.z);
    }

    public Vec3 m_82490_(double factor) {
        return new Vec3(x * factor, y * factor, z * factor);
    }

    /** Unit length, or zero when too short to tell a direction. */
    public Vec3 m_82541_() {
        double length = Math.sqrt(m_82556_());
        return length < 1.0E-4 ? f_82478_ : new Vec3(x / length, y / length, z / length);
    }

    public double m_82526_(Vec3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    /** Squared length. */
    public double m_82556_() {
        return x * x + y * y + z * z;
    }

    /** Squared length on x and z only. */
    public double m_165925_() {
        return x * x + z * z;
    }

    public double m_82557_(Vec3 other) {
        return m_82546_(other).m_82556_();
    }

    public double m_82554_(Vec3 other) {
        return Math.sqrt(m_82557_(other));
    }

    public double distanceTo(Vec3 other) {
        return m_82554_(other);
    }

    /** Strictly nearer than the distance. */
    public boolean m_82509_(Vec3 other, double distance) {
        return m_82557_(other) < distance * distance;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0
                && Double.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
