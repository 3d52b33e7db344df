package com.mimero.mp;

import net.minecraft.server.level.ServerPlayer;

/**
 * A thing the Observer is showing to one player and only that player.
 *
 * <p>It does not take place in the world. It is something the Observer has put on
 * for somebody.
 */
public interface OneSidedShow {

  /**
   * The stage matches shows to players by reference on this value.
   */
  ServerPlayer viewer();

  /** Advance one tick. Returns {@code true} when this is over. */
  boolean tick();

  /** Take it down. */
  void end();
}
