/*
 * Hooks one MessageManager into data-pack reloading by adding it as a reload listener whenever
 * Forge asks for listeners.
 */
package com.mimero.chat;

import com.mimero.core.bootstrap.ModComponent;
import com.mimero.data.message.MessageManager;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/** Registers the message manager as a reload listener. */
public final class ChatComponent implements ModComponent {

    /**
     * A single instance lives as long as the component, so every reload event gets the same
     * manager.
     */
    private final MessageManager manager = new MessageManager();

    @Override
    public void initialize(IEventBus modEventBus) {
        // Subscribes on the global Forge bus rather than the mod bus passed in.
        MinecraftForge.EVENT_BUS.addListener(this::onAddReloadListener);
    }

    private void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(manager);
    }
}
