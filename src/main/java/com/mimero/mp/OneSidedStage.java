package com.mimero.mp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * The things the Observer is showing each player.
 *
 * <p>All of these are live at once, and each is seen only by its own viewer.
 */
public final class OneSidedStage {

  private final List<OneSidedShow> showing = new ArrayList<>();

  /** Whether this player is currently having something put on for them. */
  public boolean isShowingFor(ServerPlayer player) {
    for (OneSidedShow show : showing) {
      // Compared by reference, so a different ServerPlayer object for the same person does not
      // match.
      if (show.viewer() == player) {
        return true;
      }
    }
    return false;
  }

  public void add(OneSidedShow show) {
    // Nothing stops the same show being added twice. It would then tick twice per stage tick.
    showing.add(show);
  }

  /**
   * Advances every show once and takes down the ones that are over.
   */
  public void tick() {
    Iterator<OneSidedShow> shows = showing.iterator();
    while (shows.hasNext()) {
      OneSidedShow show = shows.next();
      if (show.tick()) {
        show.end();
        // Removed through the iterator, after end has run, so the loop can keep going.
        shows.remove();
      }
    }
  }

  /** Forgets every show without ending it. */
  public void clear() {
    // Nothing is hidden here, so whatever these shows drew stays on the clients.
    showing.clear();
  }
}
