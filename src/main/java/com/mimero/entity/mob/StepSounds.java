package com.mimero.entity.mob;

import com.mimero.config.AnimationConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Delayed step sounds for the Observer, scheduled on later server ticks so its
 * footfalls sound uneven.
 *
 * <p>The drop chance and delay range come from {@link AnimationConfig}. The queue
 * is capped at {@value #MAX_PENDING}; steps recorded while it is full are dropped.
 */
final class StepSounds {

  /** Most step sounds waiting to play at once — the rest are dropped rather than queued. */
  private static final int MAX_PENDING = 16;

  /** Fraction of the block's own step volume to play. */
  private static final float VOLUME_SCALE = 0.15f;

  /**
   * One queued step; dueTick is compared against the Observer's own tick count, and the position
   * is the centre of the block's top face.
   */
  private record Pending(
      int dueTick, double x, double y, double z,
      SoundEvent sound, float volume, float pitch) {}

  private final List<Pending> pending = new ArrayList<>();

  /**
   * Rolls one delayed step sound at {@code foot} — the block the footfall landed
   * on — unless the drop chance skips it. The sound plays from just above the
   * block. Nothing is recorded on the client, for the state excluded here, or
   * while the queue is full.
   */
  void record(Observer observer, BlockPos foot, BlockState state, AnimationConfig cfg) {
    Level level = observer.m_9236_();
    // A full queue drops this step outright rather than delaying it, so heavy walking never builds
    // a backlog beyond sixteen.
    if (level.f_46443_ || state.m_278721_() || pending.size() >= MAX_PENDING) {
      return;
    }
    RandomSource rng = observer.m_217043_();
    if (rng.m_188500_() < cfg.stepDropChance()) {
      return;
    }
    SoundType sound = soundOf(observer, foot, state);
    // The +1 makes stepDelayMax itself reachable: min 2 and max 5 give a delay of 2 to 5 ticks.
    int delay = cfg.stepDelayMin()
        + rng.m_188503_(cfg.stepDelayMax() - cfg.stepDelayMin() + 1);
    pending.add(new Pending(
        observer.f_19797_ + delay,
        foot.m_123341_() + 0.5,
        foot.m_123342_() + 1.0,
        foot.m_123343_() + 0.5,
        sound.m_56776_(),
        sound.m_56773_() * VOLUME_SCALE,
        sound.m_56774_()));
  }

  /** Plays any steps that have come due by this tick. */
  void tick(Observer observer) {
    // Skips fetching the level on the common idle tick.
    if (pending.isEmpty()) {
      return;
    }
    Level level = observer.m_9236_();
    Iterator<Pending> steps = pending.iterator();
    while (steps.hasNext()) {
      Pending step = steps.next();
      // Delays are random, so the list is not in due order; a later entry can be due first, hence
      // continue rather than break.
      if (observer.f_19797_ < step.dueTick()) {
        continue;
      }
      // Removing through the iterator keeps the loop valid while the list shrinks.
      steps.remove();
      // no excluded player, so everyone in range hears it
      level.m_6263_(null, step.x(), step.y(), step.z(), step.sound(),
          observer.m_5720_(), step.volume(), step.pitch());
    }
  }

  /**
   * What a footfall on {@code foot} sounds like. When the block above it is the
   * covering block checked here, the step sounds like that covering instead of
   * what's under it; otherwise it sounds like the block itself.
   */
  private static SoundType soundOf(Observer observer, BlockPos foot, BlockState state) {
    BlockPos above = foot.m_7494_();
    BlockState covering = observer.m_9236_().m_8055_(above);
    // Only this one block type counts as a covering; any other block above is ignored.
    return covering.m_60713_(Blocks.f_50125_)
        ? covering.getSoundType(observer.m_9236_(), above, observer)
        : state.getSoundType(observer.m_9236_(), foot, observer);
  }
}
