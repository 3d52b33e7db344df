package com.mimero.ai.perception;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Camera-forward LOS test. Returns true only if the target is within the viewer's field of view
 * AND not occluded:
 *
 *   - viewer's look direction · target direction >= minDot
 *   - viewer.hasLineOfSight(target)
 */
public final class SightPerception {

    public boolean isSeenBy(Entity target, Player viewer, double minDot) {
        Vec3 look = viewer.m_20252_(1.0f).m_82541_();
        // Target minus viewer on each axis, so the direction points from the viewer towards the
        // target.
        Vec3 toTarget = new Vec3(
                target.m_20185_() - viewer.m_20185_(),
                target.m_20188_() - viewer.m_20188_(),
                target.m_20189_() - viewer.m_20189_()
        ).m_82541_();
        // The angle test runs first, so the line-of-sight check is only reached for targets inside
        // the cone.
        return look.m_82526_(toTarget) >= minDot
                && viewer.m_142582_(target);
    }
}
