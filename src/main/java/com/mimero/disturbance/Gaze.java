package com.mimero.disturbance;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Shared line-of-sight test, used to decide whether a disturbance may happen where
 * the player could catch it.
 */
public final class Gaze {

    private Gaze() {}

    /**
     * True when {@code pos} sits inside the player's view cone <em>and</em> nothing
     * solid stands between the player's eye and it. A block right at the eye counts
     * as seen.
     *
     * The raycast uses the collider shape rather than the outline.
     */
    public static boolean canSee(Player player, BlockPos pos, double facingDot) {
        var eye = player.m_146892_();
        var to = Vec3.m_82512_(pos);
        var toTarget = to.m_82546_(eye);
        // Guards the normalising below against a near-zero vector. A target within 0.01 blocks of
        // the eye counts as seen.
        if (toTarget.m_82556_() < 1.0E-4) return true;

        // Compares the cosine of the angle between the look direction and the target with
        // facingDot. For example, 0.5 admits targets within 60 degrees of where the player looks.
        if (player.m_20154_().m_82541_().m_82526_(toTarget.m_82541_()) < facingDot) {
            return false;
        }

        // Fluids are ignored, so water or lava never blocks sight.
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(
                eye, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

        // A miss means nothing solid lies between the eye and the block's centre.
        // A hit on the block itself is sight of the block, which is what we wanted.
        return hit.m_6662_() == HitResult.Type.MISS
                || hit.m_82425_().equals(pos);
    }
}
