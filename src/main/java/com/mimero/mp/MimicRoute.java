package com.mimero.mp;

import com.mimero.config.MimicConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.core.Sightlines;
import com.mimero.core.Surfaces;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Where a mimic is put, and which way it will walk. The start must be on the
 * viewer's screen and standable, and the route runs across the viewer's line
 * of sight rather than toward them; it must be walkable for a stretch and
 * visible somewhere along it.
 */
public record MimicRoute(Vec3 start, float yaw) {

    /** Offsets from the viewer's facing, in degrees, tried in turn. */
    private static final int[] BEARINGS = {0, -12, 12, -24, 24};

    /** How close to the centre of view the start has to be. */
    private static final double IN_VIEW_DOT = 0.85;

    /** Distances along the route at which it is checked for being seen. */
    private static final double[] SEEN_ALONG = {0.0, 4.0, 8.0};

    /** Distance between ground samples when checking the route is walkable. */
    private static final int SAMPLE_STEP = 2;

    private static final int MAX_RISE = 2;

    /** How far along the route to check that it is walkable. */
    private static final double CHECKED_LENGTH = 16.0;

    /** Height of the figure, for sight checks. */
    private static final double FIGURE_HEIGHT = 1.8;

    /**
     * Pick a place, or report that this viewer has none. A random distance in
     * range is tried first, then the minimum distance.
     */
    public static Optional<MimicRoute> plan(ServerPlayer viewer, MimicConfig config, RandomSource random) {
        // For example, min 20 and max 30 give span 11, so distances of 20 to 30. If max is below
        // min, span is 1 and only min is tried.
        int span = Math.max(1, config.maxDistance() - config.minDistance() + 1);
        // The side is picked once per plan, so every candidate tries that crossing first.
        int[] crossings = random.m_188499_() ? new int[] {1, -1} : new int[] {-1, 1};
        Tally tally = new Tally();
        // At most 2 distances times 5 bearings, so 10 starts, each with two crossings. The random
        // pick can equal min, in which case the same starts are tried twice.
        for (int distance : new int[] {config.minDistance() + random.m_188503_(span), config.minDistance()}) {
            for (int bearing : BEARINGS) {
                Optional<MimicRoute> route = from(viewer, config, bearing, distance, crossings, tally);
                if (route.isPresent()) return route;
            }
        }
        ObserverDebug.log(
                "mimic: no route for {} — {} spot(s) off their screen, {} crossing(s) it could not be seen on, {} it could not walk",
                viewer.m_36316_().getName(), tally.offscreen, tally.unseen, tally.unwalkable);
        return Optional.empty();
    }

    /** Why candidates were rejected, counted for the debug log. */
    private static final class Tally {
        private int offscreen;
        private int unseen;
        private int unwalkable;
    }

    private static Optional<MimicRoute> from(ServerPlayer viewer, MimicConfig config, int bearing, int distance, int[] crossings, Tally tally) {
        ServerLevel level = viewer.m_284548_();
        // The start lies ahead of the viewer, turned by the bearing offset.
        float outYaw = viewer.m_146908_() + bearing;
        Vec3 start = ground(level, viewer.m_20182_().m_82549_(fromYaw(outYaw).m_82490_(distance)));
        if (start == null) return Optional.empty();

        // A start with no standable ground is rejected before this and is not counted in the
        // tally.
        if (!Sightlines.inView(viewer, start, FIGURE_HEIGHT, IN_VIEW_DOT)) {
            tally.offscreen++;
            return Optional.empty();
        }
        for (int sign : crossings) {
            // A 90 degree turn from the outward line, so the walk crosses the view instead of
            // closing in.
            float walkYaw = outYaw + 90.0F * sign;
            Vec3 direction = fromYaw(walkYaw);
            if (!walkable(level, start, direction)) {
                tally.unwalkable++;
                continue;
            }
            // The walk can carry it further out than where it starts, so sight is checked to twice the max distance
            if (seen(viewer, level, start, direction, config.maxDistance() * 2.0)) {
                return Optional.of(new MimicRoute(start, walkYaw));
            }
            tally.unseen++;
        }
        return Optional.empty();
    }

    private static boolean seen(ServerPlayer viewer, ServerLevel level, Vec3 start, Vec3 direction, double range) {
        for (double along : SEEN_ALONG) {
            // The start is already grounded. Later spots are grounded again and skipped if they
            // have no standable ground.
            Vec3 spot = along == 0.0 ? start : ground(level, start.m_82549_(direction.m_82490_(along)));
            if (spot != null && Sightlines.clearTo(viewer, spot, FIGURE_HEIGHT, range)) return true;
        }
        return false;
    }

    /** The standable ground spot below this column, or null if there is none. */
    @Nullable
    private static Vec3 ground(ServerLevel level, Vec3 at) {
        int y = Surfaces.groundY(level, Mth.m_14107_(at.f_82479_), Mth.m_14107_(at.f_82481_));
        // A column with no ground above the level's minimum height gives null.
        if (y <= level.m_141937_()) return null;
        Vec3 spot = new Vec3(at.f_82479_, y, at.f_82481_);
        return standable(level, spot) ? spot : null;
    }

    /** Whether a figure can stand at this spot; shared with the walk. */
    static boolean standable(ServerLevel level, Vec3 spot) {
        return Surfaces.standable(level, spot.f_82479_, spot.f_82480_, spot.f_82481_);
    }

    private static boolean walkable(ServerLevel level, Vec3 start, Vec3 direction) {
        double last = start.f_82480_;
        // Samples at 2, 4, ... 16 blocks, 8 in all. Each one is compared to the previous sample,
        // not to the start, so a slow climb passes.
        for (double travelled = SAMPLE_STEP; travelled <= CHECKED_LENGTH; travelled += SAMPLE_STEP) {
            Vec3 sample = ground(level, start.m_82549_(direction.m_82490_(travelled)));
            if (sample == null || Math.abs(sample.f_82480_ - last) > MAX_RISE) return false;
            last = sample.f_82480_;
        }
        return true;
    }

    static Vec3 fromYaw(float yaw) {
        double radians = Math.toRadians(yaw);
        // Yaw 0 gives (0, 0, 1). Yaw 90 gives (-1, 0, 0).
        return new Vec3(-Math.sin(radians), 0.0, Math.cos(radians));
    }
}
