package com.mimero.sighting;

import com.mimero.core.Sightlines;
import com.mimero.core.Surfaces;
import com.mimero.entity.mob.Observer;

import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Where the observer may stand: spots the player is not looking at but could see from where they
 * are. {@link #stepToward} finds the next step of an approach, {@link #nearPlayer} a spot around
 * the player, starting behind them.
 */
public final class Footwork {

    /** Minimum view dot at which a spot counts as in view. */
    public static final double VISIBLE_DOT = 0.35;

    /** The stricter dot for noticing: roughly 20 degrees off dead-ahead. */
    public static final double NOTICED_DOT = 0.94;

    /** Sight range in dimensions with a ceiling. */
    private static final double UNDER_A_ROOF = 11.0;

    // Bearing offsets for a step, straightest toward the player first.
    private static final int[] STEP_FAN = {0, 20, -20, 40, -40, 60, -60, 75, -75};

    // Bearing offsets around the player, starting from directly behind.
    private static final int[] RING = {0, 30, -30, 60, -60, 90, -90, 120, -120, 150, -150, 180};

    // Minimum squared distance a step has to cover.
    private static final double MOVED = 0.25;

    // Heights on the body checked for sight.
    private static final double[] BODY = {3.0, 1.5, 0.5};

    private Footwork() {
    }

    /**
     * A spot up to {@code stride} blocks toward the player, fanning out from the straight line,
     * that gets closer to them and is showable; or nothing.
     */
    public static Optional<Vec3> stepToward(ServerLevel level, Observer observer, Player player, double stride) {
        Vec3 from = observer.m_20182_();
        double dx = player.m_20185_() - from.f_82479_;
        double dz = player.m_20189_() - from.f_82481_;
        double span = Math.sqrt(dx * dx + dz * dz);
        // Standing on the player's column gives no bearing, so no step is tried.
        if (span < 0.0001) {
            return Optional.empty();
        }
        double yaw = Mth.m_14136_(dz, dx);
        // Never step past the player.
        double reach = Math.min(span, stride);
        // The first offset that has footing, gets no farther away and is showable wins. Offsets
        // stay under 90 degrees so a step never turns away.
        for (int offset : STEP_FAN) {
            Optional<Vec3> found = at(level, from, yaw + Math.toRadians(offset), reach, observer.m_20206_());
            if (found.isPresent() && gains(found.get(), from, player) && showable(level, player, found.get())) {
                return found;
            }
        }
        return Optional.empty();
    }

    /**
     * A showable spot around the player, from {@code far} blocks away down to {@code near},
     * trying behind them first at each distance; or nothing.
     */
    public static Optional<Vec3> nearPlayer(ServerLevel level, Player player, double bodyHeight, int far, int near) {
        if (far < near) {
            return Optional.empty();
        }
        Vec3 center = player.m_20182_();
        double behind = Math.toRadians(player.m_146908_() - 90.0);
        // Works inward one block at a time, so the farthest showable spot wins, with up to 12
        // bearings tried per radius.
        for (int radius = far; radius >= near; radius--) {
            for (int offset : RING) {
                Optional<Vec3> found = at(level, center, behind + Math.toRadians(offset), radius, bodyHeight);
                if (found.isPresent() && showable(level, player, found.get())) {
                    return found;
                }
            }
        }
        return Optional.empty();
    }

    /** Within sight range, out of view at every body height, and with a clear line to at least one. */
    public static boolean showable(Level level, Player player, Vec3 spot) {
        double reach = reach(level);
        if (player.m_20238_(spot) > reach * reach) {
            return false;
        }
        boolean anyClearLine = false;
        // Any height in view rejects the spot, yet one clear line is enough: it must be hidden by
        // gaze, not by walls.
        for (double height : BODY) {
            if (Sightlines.inView(player, spot, height, VISIBLE_DOT)) {
                return false;
            }
            anyClearLine |= Sightlines.clearTo(player, spot, height, reach);
        }
        return anyClearLine;
    }

    /** Whether the player, within sight range, is looking almost straight at the spot. */
    public static boolean noticed(Level level, Player player, Vec3 spot) {
        double reach = reach(level);
        return player.m_20238_(spot) <= reach * reach && seen(player, spot, NOTICED_DOT);
    }

    /** How far the player can see: short under a ceiling, far otherwise. */
    private static double reach(Level level) {
        // Under a ceiling no spot beyond 11 blocks, 121 squared, is ever showable.
        return level.m_6042_().f_63856_() ? UNDER_A_ROOF : SightingService.SIGHT_RANGE;
    }

    /** Whether any body height is in view at the given dot with a clear line to it. */
    public static boolean seen(Player player, Vec3 spot, double dot) {
        for (double height : BODY) {
            // This uses a fixed 160-block line whatever the ceiling. Only noticed adds the
            // ceiling-aware range.
            if (Sightlines.inView(player, spot, height, dot) && Sightlines.clearTo(player, spot, height, SightingService.SIGHT_RANGE)) {
                return true;
            }
        }
        return false;
    }

    /** The block center at {@code reach} along {@code bearing} from {@code from}, on footing, or nothing. */
    private static Optional<Vec3> at(ServerLevel level, Vec3 from, double bearing, double reach, double bodyHeight) {
        // Snapped to the block centre, so 3.7 becomes 3.5 and -0.2 becomes -0.5.
        double x = Mth.m_14107_(from.f_82479_ + Math.cos(bearing) * reach) + 0.5;
        double z = Mth.m_14107_(from.f_82481_ + Math.sin(bearing) * reach) + 0.5;
        OptionalInt y = Surfaces.footingNear(level, x, from.f_82480_, z, bodyHeight);
        return y.isEmpty() ? Optional.empty() : Optional.of(new Vec3(x, y.getAsInt(), z));
    }

    /** Moved far enough and no farther from the player than before. */
    private static boolean gains(Vec3 spot, Vec3 from, Player player) {
        // MOVED is squared, so 0.25 means at least half a block. Equal distance still counts,
        // which lets sideways steps pass.
        return spot.m_82557_(from) > MOVED && player.m_20238_(spot) <= player.m_20238_(from);
    }

}
