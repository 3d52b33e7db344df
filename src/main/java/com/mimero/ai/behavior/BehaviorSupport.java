package com.mimero.ai.behavior;

import com.mimero.ai.ObserverContext;
import com.mimero.entity.mob.Observer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Small pieces of the world the built-in behaviours all need: turning x/z into a ground-hugging
 * point and whether a spot is hidden from the player. Kept in one place so each behaviour stays
 * a few lines of intent rather than re-derived plumbing.
 */
public final class BehaviorSupport {

    private BehaviorSupport() {
    }

    /** Moves the observer to a world point at the given speed. */
    public static void moveTo(Observer observer, Vec3 point, double speed) {
        observer.m_21573_().m_26519_(point.f_82479_, point.f_82480_, point.f_82481_, speed);
    }

    /**
     * Orbits the player at a fixed radius, sweeping round slowly over time. Deriving the angle
     * from the game time avoids any per-entity state.
     */
    public static Vec3 orbitPoint(ObserverContext ctx, double radius) {
        // The angle advances 0.05 radians per game tick, so a full lap takes about 126 ticks.
        // Every caller at the same game time gets the same angle, and the point keeps the player's
        // height rather than the ground's.
        double angle = ctx.gameTime() * 0.05;
        Vec3 centre = ctx.player().m_20182_();
        return new Vec3(
                centre.f_82479_ + Math.cos(angle) * radius,
                centre.f_82480_,
                centre.f_82481_ + Math.sin(angle) * radius);
    }

    /**
     * A point at the ground surface above {@code (x, z)} in the given level, taken from the
     * motion-blocking (no leaves) heightmap.
     */
    public static Vec3 groundAt(Level level, double x, double z) {
        // The x and z arguments are kept unrounded in the result. Only the heightmap lookup uses
        // block columns.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z));
        return new Vec3(x, y, z);
    }

    /** A ground point on a ring of {@code radius} around {@code centre} at {@code angle}. */
    public static Vec3 ringGround(Level level, Vec3 centre, double radius, double angle) {
        return groundAt(level, centre.f_82479_ + Math.cos(angle) * radius, centre.f_82481_ + Math.sin(angle) * radius);
    }

    /**
     * Is the segment from {@code from} to {@code to} blocked by solid terrain? Used to prefer a
     * vantage the player can't see straight to.
     */
    public static boolean occluded(Observer observer, Vec3 from, Vec3 to) {
        // Fluids are ignored, so water and lava never count as cover. Only block collision shapes
        // stop the ray.
        BlockHitResult hit = observer.m_9236_().m_45547_(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, observer));
        return hit.m_6662_() == HitResult.Type.BLOCK;
    }

    /**
     * Scans a ring at {@code radius} around the player and moves the observer to the first ground
     * point the player's eyes can't see. Returns whether such a hidden spot was found; when none
     * qualifies the observer is not moved.
     */
    public static boolean moveToOccludedSpot(ObserverContext ctx, double radius, int samples) {
        Vec3 playerEyes = ctx.player().m_146892_();
        for (int i = 0; i < samples; i++) {
            // The samples are evenly spaced, so 8 samples means 45° steps. The scan always starts
            // at angle 0 and takes the first hidden spot. A samples value of zero or less scans
            // nothing and returns false.
            double angle = (Math.PI * 2 / samples) * i;
            Vec3 ground = ringGround(ctx.observer().m_9236_(), ctx.player().m_20182_(), radius, angle);
            // This tests a point 1.5 blocks above the ground, so a spot hidden only at foot level
            // does not count as hidden.
            Vec3 eyeHeight = ground.m_82520_(0.0, 1.5, 0.0);
            if (occluded(ctx.observer(), playerEyes, eyeHeight)) {
                moveTo(ctx.observer(), ground, ctx.config().moveSpeed());
                return true;
            }
        }
        return false;
    }

    /** Whether the player's eye position cannot see the sky. */
    public static boolean underground(Observer observer, Player player) {
        return !observer.m_9236_().m_45527_(
                BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_()));
    }

    /**
     * A point {@code distance} ahead of the player, at their height, in the direction they are
     * walking. Uses their horizontal velocity; falls back to their look direction when they are
     * standing still.
     */
    public static Vec3 leadPoint(Player player, double distance) {
        Vec3 velocity = player.m_20184_();
        double horizLength = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
        Vec3 dir;
        // A horizontal speed below 0.05 counts as standing still. The look direction is flattened
        // so the lead point stays level.
        if (horizLength < 0.05) {
            Vec3 look = player.m_20154_();
            dir = new Vec3(look.f_82479_, 0.0, look.f_82481_).m_82541_();
        } else {
            dir = new Vec3(velocity.f_82479_ / horizLength, 0.0, velocity.f_82481_ / horizLength);
        }
        Vec3 base = player.m_20182_();
        // The height is the player's own, not the ground at the lead point.
        return new Vec3(base.f_82479_ + dir.f_82479_ * distance, base.f_82480_, base.f_82481_ + dir.f_82481_ * distance);
    }
}
