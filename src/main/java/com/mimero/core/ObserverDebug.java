package com.mimero.core;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Development logging for the observer.
 *
 * <p>Lines are tagged so they are easy to follow in the console, and nothing is logged in
 * production builds.
 */
public final class ObserverDebug {

    /**
     * Both constants are fixed when the class loads, so the mode cannot change while the game is
     * running.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final boolean ENABLED = !FMLEnvironment.production;

    private ObserverDebug() {}

    /** Whether debug output is on. Exposed so callers can skip building an expensive message. */
    public static boolean enabled() {
        return ENABLED;
    }

    /** Log a debug line. Free to call: it returns immediately when logging is off. */
    public static void log(String format, Object... args) {
        if (ENABLED) {
            // The tag is prepended to the format itself, so placeholders in the caller's format
            // still line up with the caller's arguments.
            LOGGER.info("[observer-debug] " + format, args);
        }
    }
}
