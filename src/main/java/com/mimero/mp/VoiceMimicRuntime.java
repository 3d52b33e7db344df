package com.mimero.mp;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the active voice mimic service. Nothing more.
 *
 * <p>This exists so that code without a reference to the component can reach the
 * service.
 *
 * <p>The field is volatile, and nothing else is. It is written at initialization and
 * read later from other code.
 */
public final class VoiceMimicRuntime {

  @Nullable private static volatile VoiceMimicService service;

  private VoiceMimicRuntime() {}

  @Nullable
  public static VoiceMimicService get() {
    return service;
  }

  public static void set(VoiceMimicService active) {
    // Volatile, so a write here is seen by reads on other threads.
    service = active;
  }
}
