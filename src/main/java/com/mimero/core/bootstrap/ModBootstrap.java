package com.mimero.core.bootstrap;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Objects;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;

import org.slf4j.Logger;

/**
 * Wires every {@link ModComponent} onto the mod event bus at startup.
 *
 * <p>It also listens for the server stopping so each component can drop its session-scoped
 * state.
 */
public final class ModBootstrap {

    private static final Logger LOGGER = LogUtils.getLogger();

    private final List<ModComponent> components;

    public ModBootstrap(List<ModComponent> components) {
        // The list is copied, so changes to the caller's list later have no effect. List.copyOf
        // also rejects null elements here.
        this.components = List.copyOf(Objects.requireNonNull(components, "components"));
    }

    /** Initialize every component and register the server-stop hook. */
    public void initialize(IEventBus modEventBus) {
        Objects.requireNonNull(modEventBus, "modEventBus");
        LOGGER.info("Activating {} component(s): {}",
                components.size(),
                components.stream().map(ModComponent::name).toList());
        // Components are initialized in list order. An exception from one stops the components
        // after it.
        for (ModComponent component : components) {
            LOGGER.debug("Initializing component: {}", component.name());
            component.initialize(modEventBus);
        }
        // The hook is added only after every component is initialized. It is added to the game
        // bus, not the mod bus.
        MinecraftForge.EVENT_BUS.addListener(this::onServerStopped);
    }

    private void onServerStopped(ServerStoppedEvent event) {
        // This runs on every server stop, which can happen more than once per game launch.
        // sessionEnded must therefore tolerate repeated calls.
        for (ModComponent component : components) {
            component.sessionEnded();
        }
    }
}
