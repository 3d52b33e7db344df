package com.mimero.hunt;

import org.jetbrains.annotations.Nullable;

/**
 * Static handle to the live {@link HuntService} so code that can't have it injected can
 * reach it at trigger time. Null until it is set.
 */
public final class HuntRuntime {

  /**
   * volatile so a service set on one thread is seen by readers on another.
   */
  private static volatile @Nullable HuntService service;

  private HuntRuntime() {}

  /** @return the live hunt service, or null before one is set. */
  public static @Nullable HuntService get() {
    return service;
  }

  /** Publish the hunt service. */
  public static void set(HuntService active) {
    // Replaces any service set earlier.
    service = active;
  }
}
