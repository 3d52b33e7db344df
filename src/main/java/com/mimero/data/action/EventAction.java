package com.mimero.data.action;

import com.mimero.engine.EventContext;

import net.minecraft.resources.ResourceLocation;

/**
 * Something an event does in the world.
 */
public interface EventAction {

    /**
     * This must return the id this action's codec is registered under. Encoding writes it to the
     * type field, and decoding finds the codec by it.
     */
    ResourceLocation type();

    void run(EventContext ctx);
}
