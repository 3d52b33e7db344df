package com.mimero.hunt;

import com.mimero.config.ChaseConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.entity.mob.Observer;
import com.mimero.entity.mob.ObserverPose;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Starts a chase: finds a place for the Observer to stand near the player and spawns it
 * there with a {@link Hunt}.
 *
 * <p>Spots are searched at the configured distance behind the player (or in front, when
 * {@link ChaseConfig#inView()} is set), fanning out over a few bearings and closing in step
 * by step. A spot the player has a clear line of sight to at every sampled body height is
 * preferred; otherwise the first standable spot found is used.
 */
public final class HuntService {

  // how far to drop below the player's feet to find solid ground to stand on — covers stairs, a slab,
  // a short fall off a ledge, and not much more
  private static final int GROUND_SEARCH = 16;
  // how much open head-room is required above a candidate spot
  private static final int CLEARANCE = 4;
  // how much head-room is acceptable in a tight place where a full 4 blocks won't fit
  private static final int SQUEEZE = 2;
  // bearings tried around the base direction, in degrees, in order
  private static final int[] FAN = {0, -30, 30, -60, 60, -100, 100, 180};
  // its own eye height, in blocks
  private static final double EYE_HEIGHT = 3.0;
  // heights up the body that sight lines are drawn to
  private static final double[] BODY_HEIGHTS = {0.4, 1.5, 2.4, 3.0};
  // closest distance tried
  private static final int NEAREST = 12;
  // how much closer each retry comes in
  private static final int STEP_IN = 4;

  private final ChaseConfig config;
  private final Supplier<EntityType<Observer>> observerType;
  private final Supplier<SoundEvent> music;

  public HuntService(
      ChaseConfig config,
      Supplier<EntityType<Observer>> observerType,
      Supplier<SoundEvent> music) {
    this.config = Objects.requireNonNull(config, "config");
    this.observerType = Objects.requireNonNull(observerType, "observerType");
    this.music = Objects.requireNonNull(music, "music");
  }

  /** Begin the timed hunt at the encounter's configured pace. Returns whether it began. */
  public boolean begin(EventContext ctx) {
    if (!config.enabled()) return false;
    ServerPlayer player = ctx.player();
    ServerLevel level = player.m_284548_();
    // Null when no standable spot was found on any bearing or distance.
    BlockPos at = behind(player, level);
    if (at == null) {
      ObserverDebug.log("chase: nowhere for it to stand near {} — no hunt", player.m_20183_());
      ctx.note("nowhere behind you for it to start from");
      return false;
    }
    if (!beginAt(player, at)) return false;
    ObserverDebug.log(
        "chase: it stands at {} — {} blocks behind {} (who is at {}), in view={}," +
        " {}t still, then {}t at {}x speed",
        at,
        Math.round(Math.sqrt(player.m_20183_().m_123331_(at))),
        player.m_36316_().getName(),
        player.m_20183_(),
        visibleFrom(level, at, player),
        config.standStillTicks(), config.chaseTicks(), config.speed());
    return true;
  }

  /** Begin the timed hunt at {@code at} at the configured pace. Returns whether it began. */
  public boolean beginAt(ServerPlayer player, BlockPos at) {
    // A budget of 0 keeps this hunt unbounded.
    return beginAt(player, at, config.standStillTicks(), config.speed(), ObserverPose.STANDING, 0);
  }

  /**
   * Begin the hunt at the given pace and opening pose. {@code budget} positive means it stops
   * after dealing that much damage; {@code 0} keeps it unbounded. Returns whether it began.
   */
  public boolean beginAt(
      ServerPlayer player, BlockPos at, int standTicks, double speed, ObserverPose opening, double budget) {
    ServerLevel level = player.m_284548_();
    // Runs before the new Observer exists, so it cannot remove the one about to spawn; older ones
    // are gone even if the spawn then fails.
    clearOthers(player, level);
    Observer observer = observerType.get().m_20615_(level);
    if (observer == null) return false;
    // Centred on the block and given the player's yaw, with zero pitch.
    observer.m_7678_(
        at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, player.m_146908_(), 0f);
    observer.beginHunt(new Hunt(standTicks, config.chaseTicks(), config.searchTicks(),
        speed, config.damage(), config.attackIntervalTicks(), music, opening, budget));
    return level.m_7967_(observer);
  }

  /** Remove any Observer within 96 blocks of the player before another begins. */
  private static void clearOthers(ServerPlayer player, ServerLevel level) {
    // The player's box grown by 96 on every side: a cube, so corners reach further than 96 blocks.
    AABB around = player.m_20191_().m_82400_(96);
    for (Observer other : level.m_45976_(Observer.class, around)) {
      other.m_146870_();
    }
  }

  /**
   * Searches with full clearance, then with the squeeze; for each, from the configured
   * distance down to {@link #NEAREST}, trying every bearing in {@link #FAN}. The first spot
   * in clear view of the player wins; failing that, the first standable spot found.
   *
   * @return a spot, or {@code null} if none could be stood on.
   */
  private @Nullable BlockPos behind(ServerPlayer player, ServerLevel level) {
    BlockPos hidden = null;
    // Full head-room is tried at every distance and bearing before settling for the squeeze.
    for (int clearance : new int[] {CLEARANCE, SQUEEZE}) {
      // A configured distance of 24 tries 24, 20, 16 and 12; a distance below 12 tries nothing and
      // yields null.
      for (int distance = config.distance(); distance >= NEAREST; distance -= STEP_IN) {
        for (int swing : FAN) {
          BlockPos at = standingSpot(player, level, swing, clearance, distance);
          if (at == null) continue;
          if (visibleFrom(level, at, player)) {
            return at;
          }
          // Keeps the first hidden spot found, not the last.
          hidden = hidden == null ? at : hidden;
        }
      }
    }
    return hidden;
  }

  /**
   * Whether the player's eye has a clear line to every sampled point up a body standing
   * at {@code at}.
   */
  private static boolean visibleFrom(ServerLevel level, BlockPos at, ServerPlayer player) {
    Vec3 eye = player.m_146892_();
    for (double up : BODY_HEIGHTS) {
      Vec3 aim = new Vec3(at.m_123341_() + 0.5, at.m_123342_() + up, at.m_123343_() + 0.5);
      BlockHitResult hit = level.m_45547_(
          new ClipContext(eye, aim, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
      // Any block collision blocks the line; fluids never do.
      if (hit.m_6662_() != HitResult.Type.MISS) return false;
    }
    return true;
  }

  /**
   * The standing spot {@code distance} blocks from the player, {@code swing} degrees off the
   * base direction, with {@code clearance} blocks of head-room — scanning the column from a
   * little above the player's feet downward. Null if no such spot exists on that column.
   */
  private @Nullable BlockPos standingSpot(ServerPlayer player, ServerLevel level, int swing, int clearance, int distance) {
    // Yaw + 90 gives the player's facing direction as (cos, sin); yaw 0 gives (0, 1), facing +z.
    // Subtracting it below puts the spot behind, and the extra 180 flips it in front.
    double heading = Math.toRadians(player.m_146908_() + 90.0 + swing + (config.inView() ? 180.0 : 0.0));
    double dx = Math.cos(heading);
    double dz = Math.sin(heading);
    // Floored to block coordinates, so negative positions round toward minus infinity.
    int x = Mth.m_14107_(player.m_20185_() - dx * distance);
    int z = Mth.m_14107_(player.m_20189_() - dz * distance);
    int playerY = Mth.m_14107_(player.m_20186_());
    // Scans 21 heights, from four above the feet (STEP_IN reused as the offset) down to sixteen
    // below; the highest standable one wins.
    for (int y = playerY + STEP_IN; y >= playerY - GROUND_SEARCH; y--) {
      BlockPos spot = new BlockPos(x, y, z);
      if (canStand(level, spot, clearance)) return spot;
    }
    return null;
  }

  /** Whether a body's worth of clear space, over solid ground one block down, stands at {@code at}. */
  private static boolean canStand(ServerLevel level, BlockPos at, int clearance) {
    BlockState ground = level.m_8055_(at.m_7495_());
    // A column with no solid block under it is rejected before head-room is checked.
    if (!ground.m_280555_()) return false;
    for (int above = 0; above < clearance; above++) {
      // Clearance 4 requires air at the spot and the three blocks above it.
      if (!level.m_8055_(at.m_6630_(above)).m_60795_()) return false;
    }
    return true;
  }
}
