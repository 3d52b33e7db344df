package com.mimero.mp;

import com.mimero.core.ObserverDebug;
import com.mimero.entity.mob.Observer;

import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Shows the Observer to one player and no one else.
 *
 * <p>The other half of the sighting system. {@link SharedSighting} shows it to
 * everyone, which is right when an event is about the world. This is right when an
 * event is about somebody.
 *
 * <p>The Observer shown here is never spawned in the world; only the viewer is sent
 * the packets that draw it, and it is taken away again after the given number of
 * ticks.
 */
public final class UnsharedSighting implements OneSidedShow {

  private final ServerPlayer viewer;
  private final OneSidedEntity shown;

  private int ticksLeft;

  private UnsharedSighting(ServerPlayer viewer, OneSidedEntity shown, int ticksLeft) {
    this.viewer = viewer;
    this.shown = shown;
    // Never below one tick. A request of 0 or less still shows for one tick.
    this.ticksLeft = Math.max(1, ticksLeft);
  }

  /**
   * Shows the Observer to one player at a place, and keeps it there for a while.
   *
   * <p>It stands in the same block even if the viewer moves.
   *
   * @return false when the Observer could not be created
   */
  public static boolean begin(ServerPlayer viewer,
      EntityType<Observer> observerType,
      OneSidedStage stage,
      Vec3 at,
      float yaw,
      int ticksLeft) {
    Objects.requireNonNull(stage, "stage");

    // Created but never added to the level. Only the viewer's packets ever draw it.
    Observer puppet = observerType.m_20615_(viewer.m_284548_());
    if (puppet == null) {
      return false;
    }

    UnsharedSighting sighting =
        new UnsharedSighting(viewer, new OneSidedEntity(viewer, puppet), ticksLeft);
    // Drawn now. The countdown starts on the stage's next tick.
    sighting.shown.showAt(at, yaw);
    stage.add(sighting);

    ObserverDebug.log("unshared sighting: at {} for {} only, {}t", at,
        viewer.m_36316_().getName(), ticksLeft);
    return true;
  }

  @Override
  public ServerPlayer viewer() {
    return viewer;
  }

  @Override
  public boolean tick() {
    /* A player who has left ends this on the spot. */
    return viewer.m_9232_() || --ticksLeft <= 0;
  }

  @Override
  public void end() {
    shown.hide();
    ObserverDebug.log("unshared sighting: gone, for {}", viewer.m_36316_().getName());
  }
}
