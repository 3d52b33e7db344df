package com.mimero.sighting;

import com.mimero.config.ApproachConfig;
import com.mimero.config.SightingConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.core.Sightlines;
import com.mimero.core.Surfaces;
import com.mimero.engine.EventContext;
import com.mimero.entity.mob.Observer;
import com.mimero.mp.OneSidedStage;
import com.mimero.mp.UnsharedSighting;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Places a {@link com.mimero.entity.mob.Observer} at a spot the player can actually see, and starts
 * its sighting or its approach.
 *
 * <p>With {@code unshared} no entity is spawned: the figure is shown to that one player alone through
 * {@link UnsharedSighting}.
 */
public final class SightingService {

    /**
     * Bearing offsets, in degrees, tried around the reference direction for {@code in view} and
     * {@code behind}.
     */
    private static final int[] FAN_DIRECTED = {0, 18, -18, 36, -36, 54, -54};

    /** Bearing offsets, in degrees, tried at each distance for {@code around}. */
    private static final int[] FAN_AROUND = {0, 45, -45, 90, -90, 135, -135, 180};

    /** Distance lost per pass, searching from the maximum distance inward. */
    private static final int STEP_IN = 4;

    /** Height above the ground checked when testing the figure can be seen standing there. */
    static final double OBSERVER_HEAD = 3.0;

    /** Range passed to the sightline check. */
    static final double SIGHT_RANGE = 160.0;

    /** Minimum facing dot for an {@code in view} spot. */
    private static final double IN_VIEW_DOT = 0.86;

    /**
     * Degrees of jitter applied to the reference direction, so directed spots do not always land on
     * the same bearing.
     */
    private static final double JITTER_DEGREES = 8.0;

    private final SightingConfig config;
    private final ApproachConfig approachConfig;
    private final Supplier<EntityType<Observer>> observerType;
    private final Supplier<SoundEvent> approachPulse;
    private final Supplier<SoundEvent> approachScare;
    private final OneSidedStage stage;

    public SightingService(
            SightingConfig config, ApproachConfig approachConfig,
            Supplier<EntityType<Observer>> observerType,
            Supplier<SoundEvent> approachPulse, Supplier<SoundEvent> approachScare,
            OneSidedStage stage) {
        this.config = Objects.requireNonNull(config, "config");
        this.approachConfig = Objects.requireNonNull(approachConfig, "approachConfig");
        this.observerType = Objects.requireNonNull(observerType, "observerType");
        this.approachPulse = Objects.requireNonNull(approachPulse, "approachPulse");
        this.approachScare = Objects.requireNonNull(approachScare, "approachScare");
        this.stage = Objects.requireNonNull(stage, "stage");
    }

    /**
     * Place one observer this player can actually see, or spawn nothing. With {@code unshared} the
     * figure goes only to that player; that is refused if something is already being shown to them.
     *
     * @return whether one exists — spawned for everyone, or shown to them alone
     */
    public boolean spawn(SightingPlacement placement, boolean unshared, EventContext ctx) {
        if (!config.enabled()) {
            return false;
        }
        ServerPlayer player = ctx.player();
        ServerLevel level = player.m_284548_();
        // Farthest first, so the first spot that passes is the most distant one in range that can
        // be seen.
        BlockPos pos = findSpot(player, placement, ctx.random());
        if (pos == null) {
            ObserverDebug.log("spawn_observer: nowhere {} of {} it could actually be seen from",
                    placement.serializedName(), player.m_36316_().getName());
            ctx.note("nowhere within range it could stand and actually be seen from");
            return false;
        }
        // The unshared path returns here, before any entity is created, so nothing is added to the
        // level.
        if (unshared) {
            return showToOne(player, pos, placement);
        }
        Observer observer = observerType.get().m_20615_(level);
        if (observer == null) {
            return false;
        }
        // The +0.5 puts the figure on the centre of the block rather than on its corner.
        double x = pos.m_123341_() + 0.5;
        double z = pos.m_123343_() + 0.5;
        // Zero pitch, with the yaw turned to face the player from this spot.
        observer.m_7678_(x, pos.m_123342_(), z, yawTowards(player, x, z), 0.0f);
        observer.beginSighting(config.lifespanTicks());
        level.m_7967_(observer);
        ObserverDebug.log("spawn_observer: {} at {} for {} ({} blocks away, lifespan {}t)",
                placement.serializedName(), pos, player.m_36316_().getName(),
                Math.round(Math.sqrt(player.m_20183_().m_123331_(pos))), config.lifespanTicks());
        return true;
    }

    /**
     * Place a figure that closes in on the player while they are not watching it.
     *
     * @return whether one was spawned
     */
    public boolean approach(SightingPlacement placement, EventContext ctx) {
        // An approach needs both the sighting switch and the approach switch on.
        if (!config.enabled() || !approachConfig.enabled()) {
            return false;
        }
        ServerPlayer player = ctx.player();
        ServerLevel level = player.m_284548_();
        // Uses the same search as spawn. There is no unshared variant: an approach always adds an
        // entity to the level.
        BlockPos pos = findSpot(player, placement, ctx.random());
        if (pos == null) {
            ObserverDebug.log("approach: nowhere {} of {} it could stand and be seen from",
                    placement.serializedName(), player.m_36316_().getName());
            ctx.note("nowhere within range it could stand and actually be seen from");
            return false;
        }
        Observer observer = observerType.get().m_20615_(level);
        if (observer == null) {
            return false;
        }
        double x = pos.m_123341_() + 0.5;
        double z = pos.m_123343_() + 0.5;
        float yaw = yawTowards(player, x, z);
        observer.m_7678_(x, pos.m_123342_(), z, yaw, 0.0f);
        // The facing yaw is passed to both of these as well as to the position call, so every
        // stored angle agrees.
        observer.m_5616_(yaw);
        observer.m_5618_(yaw);
        observer.beginApproach(new Approach(
                player.m_20148_(), approachConfig, approachPulse, approachScare));
        level.m_7967_(observer);
        ObserverDebug.log("approach: {} at {} for {} ({} blocks away; {}b/{}t ramping to {}b/{}t over {}t unwatched, catches at {})",
                placement.serializedName(), pos, player.m_36316_().getName(),
                Math.round(Math.sqrt(player.m_20183_().m_123331_(pos))),
                approachConfig.startStepBlocks(), approachConfig.startIntervalTicks(),
                approachConfig.maxStepBlocks(), approachConfig.minIntervalTicks(),
                approachConfig.rampTicks(), approachConfig.catchDistance());
        return true;
    }

    private boolean showToOne(ServerPlayer player, BlockPos pos, SightingPlacement placement) {
        // Only one unshared figure per player at a time; a second request is refused rather than
        // replacing the first.
        if (stage.isShowingFor(player)) {
            ObserverDebug.log("spawn_observer: something is already being shown to {}",
                    player.m_36316_().getName());
            return false;
        }
        double x = pos.m_123341_() + 0.5;
        double z = pos.m_123343_() + 0.5;
        ObserverDebug.log("spawn_observer: {}, unshared, {} blocks from {}",
                placement.serializedName(),
                Math.round(Math.sqrt(player.m_20183_().m_123331_(pos))),
                player.m_36316_().getName());
        return UnsharedSighting.begin(
                player, observerType.get(), stage,
                new Vec3(x, pos.m_123342_(), z), yawTowards(player, x, z), config.lifespanTicks());
    }

    /** Farthest-first search for a spot matching the placement. */
    @Nullable
    private BlockPos findSpot(ServerPlayer player, SightingPlacement placement, RandomSource random) {
        ServerLevel level = player.m_284548_();
        // The reference bearing is drawn once per search, so every distance pass uses the same
        // jittered centre.
        double base = angleFor(player, placement, random);
        // The directed fan stays within ±54° of the reference. The around fan steps 45° both ways
        // up to 180°, covering the full circle.
        int[] fan = placement == SightingPlacement.AROUND ? FAN_AROUND : FAN_DIRECTED;
        // With max 40 and min 26 this tries 40, 36, 32 and 28; 24 falls below the minimum, so the
        // minimum itself is only tried when it lies a multiple of 4 below the max. If max < min,
        // nothing is tried and the result is null.
        for (int distance = config.maxDistance(); distance >= config.minDistance(); distance -= STEP_IN) {
            // Within one distance, 0 comes first, then offsets alternate outward on each side. The
            // first spot that passes wins.
            for (int deg : fan) {
                BlockPos spot = spotAt(
                        player, level, base + Math.toRadians(deg), distance, placement);
                if (spot != null) {
                    return spot;
                }
            }
        }
        return null;
    }

    @Nullable
    private BlockPos spotAt(
            ServerPlayer player, ServerLevel level, double angle, int distance,
            SightingPlacement placement) {
        // The x offset uses cos and the z offset uses sin. angleFor produces its bearings in this
        // frame.
        int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
        int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);
        int y = Surfaces.groundY(level, x, z);
        if (y <= level.m_141937_()) {
            return null; // no ground here
        }
        Vec3 spot = new Vec3(x + 0.5, y, z + 0.5);
        // The sightline is tested to a point OBSERVER_HEAD above the ground, not to the ground
        // block itself.
        if (!Sightlines.clearTo(player, spot, OBSERVER_HEAD, SIGHT_RANGE)) {
            return null; // occluded somewhere between here and there
        }
        // `in view` also requires the spot to sit near the centre of the player's view
        if (placement == SightingPlacement.IN_VIEW && !Sightlines.inView(player, spot, OBSERVER_HEAD, IN_VIEW_DOT)) {
            return null;
        }
        return new BlockPos(x, y, z);
    }

    /**
     * Reference bearing for the placement: ahead of or behind the player's facing, jittered, or a
     * random full turn for {@code around}.
     */
    private static double angleFor(ServerPlayer player, SightingPlacement placement, RandomSource random) {
        // Spans ±JITTER_DEGREES around the reference bearing. AROUND draws a whole random turn and
        // ignores it.
        double jitter = (random.m_188500_() - 0.5) * 2.0 * JITTER_DEGREES;
        return switch (placement) {
            // The −90 and +90 shifts place BEHIND and IN_VIEW 180° apart around the player's
            // facing.
            case BEHIND -> Math.toRadians(player.m_146908_() - 90.0 + jitter);
            case IN_VIEW -> Math.toRadians(player.m_146908_() + 90.0 + jitter);
            case AROUND -> random.m_188500_() * Math.PI * 2.0;
        };
    }

    /** Minecraft yaw that faces the player from {@code (x, z)}. */
    public static float yawTowards(Player player, double x, double z) {
        double dx = player.m_20185_() - x;
        double dz = player.m_20189_() - z;
        // The −90 undoes the +90 shift angleFor applies, taking a cos/sin bearing back to a yaw.
        return (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0f;
    }
}
