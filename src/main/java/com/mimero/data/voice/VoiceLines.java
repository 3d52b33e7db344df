package com.mimero.data.voice;

/** Thread-safe holder for the active Observer voice catalog. */
public final class VoiceLines {

    /**
     * Volatile so that a catalog published by a reload is seen whole by other threads. Readers
     * should fetch it once per use to work on a single snapshot.
     */
    private static volatile VoiceCatalog catalog = VoiceCatalog.empty();

    private VoiceLines() {
    }

    public static VoiceCatalog catalog() {
        return catalog;
    }

    /**
     * Package-private so that only code in this package, such as VoiceManager, can replace the
     * catalog.
     */
    static void publish(VoiceCatalog loaded) {
        catalog = loaded;
    }
}
