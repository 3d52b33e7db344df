package com.mimero.core.bootstrap;

import net.minecraftforge.eventbus.api.IEventBus;

/**
 * A self-contained unit of the curator, wired in once at startup by {@link ModBootstrap}.
 */
public interface ModComponent {

    /**
     * Subscribe this component's listeners and register its capabilities.
     *
     * @param modEventBus the mod event bus
     */
    void initialize(IEventBus modEventBus);

    /**
     * Discard any state held for the current session. Invoked when a server stops. Defaults to
     * a no-op for components that hold no session state.
     */
    default void sessionEnded() {}

    /** A short name used in logs. Defaults to the implementing class. */
    default String name() {
        // An anonymous implementation has an empty simple name, so it shows as a blank in the
        // startup log.
        return getClass().getSimpleName();
    }
}
