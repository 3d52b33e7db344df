package com.mimero.mp;

import com.mimero.config.SightingConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.core.Sightlines;
import com.mimero.core.Surfaces;
import com.mimero.engine.EventContext;
import com.mimero.entity.mob.Observer;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * The Observer is seen. By every player in the level.
 *
 * <p>All a sighting needs is somewhere to stand, and that is chosen from where the
 * players are, not from any single one of them.
 *
 * <p>An event that is about one player is free to ask {@link UnsharedSighting}
 * instead, and should.
 */
public final class SharedSighting {

  /** Forty-five-degree steps: eight ways around a circle. */
  private static final int[] BEARINGS = {0, 45, 90, 135, 180, 225, 270, 315};

  private static final int LIFESPAN_TICKS = 40;
  private static final double OBSERVER_HEAD = 3.0;
  private static final double SIGHT_RANGE = 160.0;

  private final SightingConfig config;
  private final Supplier<EntityType<Observer>> observerType;

  public SharedSighting(SightingConfig config,
      Supplier<EntityType<Observer>> observerType) {
    this.config = Objects.requireNonNull(config, "config");
    this.observerType = Objects.requireNonNull(observerType, "observerType");
  }

  /**
   * Shows the Observer to everyone. Returns whether anything appeared.
   *
   * <p>One entity, not one per player. It is the same being, reaching all of them.
   */
  public boolean show(EventContext ctx) {
    if (!config.enabled()) {
      return false;
    }

    // The audience is every player in the triggering player's level, however far away.
    ServerLevel level = ctx.player().m_284548_();
    List<ServerPlayer> audience = level.m_6907_();
    if (audience.isEmpty()) {
      return false;
    }

    // Never null: the bearings list is not empty, and bestSeen starts at -1, so the first spot is
    // always taken.
    BlockPos where = bestSpot(level, audience, ctx);
    Observer seen = observerType.get().m_20615_(level);
    if (seen == null) {
      return false;
    }

    // The half-block offsets centre it in the block. It faces the first player in the list only,
    // measured from this spot, so it stands there before the yaw is worked out.
    seen.m_6034_(where.m_123341_() + 0.5, where.m_123342_(), where.m_123343_() + 0.5);
    seen.m_7678_(where.m_123341_() + 0.5, where.m_123342_(), where.m_123343_() + 0.5,
        yawTowards(seen, audience.get(0)), 0f);
    seen.beginSighting(LIFESPAN_TICKS);
    // Spawned into the level, unlike UnsharedSighting, so everyone tracking it sees the one
    // entity.
    level.m_7967_(seen);

    /* Played to each player on their own, so everyone in the audience hears it. */
    for (ServerPlayer viewer : audience) {
      viewer.m_6330_(SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 1f, 0.6f);
    }

    ObserverDebug.log("shared_sighting: at {} for {} player(s), {}t", where, audience.size(),
        LIFESPAN_TICKS);
    return true;
  }

  /**
   * The position seen from the most players.
   *
   * <p>Scored by how many of them it can be seen from, not by how close it is to the
   * crowd. No block between a player and it is the whole test.
   */
  private BlockPos bestSpot(ServerLevel level, List<ServerPlayer> audience, EventContext ctx) {
    /* The middle of the audience: every bearing is measured from it. */
    double cx = 0;
    double cz = 0;
    for (ServerPlayer viewer : audience) {
      cx += viewer.m_20185_();
      cz += viewer.m_20189_();
    }
    // The audience was checked to be non-empty above, so this never divides by zero.
    cx /= audience.size();
    cz /= audience.size();

    BlockPos best = null;
    int bestSeen = -1;

    for (int bearing : BEARINGS) {
      /* A few random degrees on top of each bearing, so the spots are not a fixed pattern. */
      double angle = Math.toRadians(bearing + ctx.random().m_188503_(20));
      // maxDistance is the radius around the middle. At bearing 0 with no extra degrees, x is cx +
      // maxDistance and z stays cz.
      int x = Mth.m_14107_(cx + Math.cos(angle) * config.maxDistance());
      int z = Mth.m_14107_(cz + Math.sin(angle) * config.maxDistance());

      BlockPos spot = new BlockPos(x, Surfaces.groundY(level, x, z), z);

      int seen = 0;
      for (ServerPlayer viewer : audience) {
        if (visibleFrom(spot, viewer)) {
          seen++;
        }
      }
      // Strictly greater, so ties keep the earlier bearing. When nobody can see any spot, bearing
      // 0's spot wins.
      if (seen > bestSeen) {
        bestSeen = seen;
        best = spot;
      }
    }

    return best;
  }

  private static boolean visibleFrom(BlockPos spot, ServerPlayer viewer) {
    return Sightlines.clearTo(viewer, Vec3.m_82539_(spot), OBSERVER_HEAD, SIGHT_RANGE);
  }

  private static float yawTowards(Observer seen, ServerPlayer viewer) {
    // Minecraft yaw 0 looks along +z, hence the 90 degree offset.
    return (float) (Mth.m_14136_(viewer.m_20189_() - seen.m_20189_(), viewer.m_20185_() - seen.m_20185_())
        * (180.0 / Math.PI)) - 90.0f;
  }
}
