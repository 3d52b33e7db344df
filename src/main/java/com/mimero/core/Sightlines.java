package com.mimero.core;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Sightline checks shared across subsystems.
 *
 * <p>Two questions: is the player looking that way, and is there anything between the viewer
 * and the spot.
 */
public final class Sightlines {

    private Sightlines() {}

    /**
     * Whether {@code viewer} is looking towards {@code spot}, where the spot's y is taken
     * {@code height} blocks above its feet: roughly everywhere inside {@code acos(minDot)}
     * of the forward direction.
     */
    public static boolean inView(Player viewer, Vec3 spot, double height, double minDot) {
        // Both the direction and the distance are measured from the eyes, not the feet, so the
        // height offset lifts the spot to the level being looked at.
        Vec3 eyes = viewer.m_146892_();
        Vec3 toward = new Vec3(spot.f_82479_, spot.f_82480_ + height, spot.f_82481_).m_82546_(eyes);
        // When the target point is almost at the eyes, the direction to it has no meaning, so it
        // is counted as in view rather than tested.
        if (toward.m_82556_() < 1.0E-4) {
            return true;
        }
        // Both vectors are unit length, so the dot product is the cosine of the angle between
        // them. For example, a minDot of 0.5 accepts anything within 60 degrees.
        return viewer.m_20154_().m_82541_().m_82526_(toward.m_82541_()) >= minDot;
    }

    /**
     * Whether the straight line from the viewer's eyes to the point {@code height} blocks above
     * {@code spot} is within {@code maxDistance} and free of colliding blocks. The viewer is
     * passed as the clip context's entity.
     */
    public static boolean clearTo(Player viewer, Vec3 spot, double height, double maxDistance) {
        Vec3 eyes = viewer.m_146892_();
        Vec3 head = new Vec3(spot.f_82479_, spot.f_82480_ + height, spot.f_82481_);
        // Squared distances are compared to avoid a square root. For example, a maxDistance of 64
        // compares against 4096.
        if (eyes.m_82557_(head) > maxDistance * maxDistance) {
            return false;
        }
        // Only collision shapes block the line; fluids never do. Passing the viewer lets the clip
        // context treat it as the source entity.
        return viewer.m_9236_()
                .m_45547_(new ClipContext(eyes, head, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, viewer))
                .m_6662_() == HitResult.Type.MISS;
    }
}
