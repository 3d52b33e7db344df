// Stand-in for Forge's MinecraftForge: holds the game event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {

    /** The game bus: world, player, server and client events. */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {}
}
