/*
 * Holds the VoiceService in a volatile static field; only same-package code can set it, and get
 * returns null until then.
 */
package com.mimero.voice;

import org.jetbrains.annotations.Nullable;

/** Access point for the voice service. */
public final class VoiceRuntime {

    private static volatile @Nullable VoiceService service;

    private VoiceRuntime() {
    }

    public static @Nullable VoiceService get() {
        return service;
    }

    static void set(VoiceService instance) {
        service = instance;
    }
}
