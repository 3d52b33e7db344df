package com.mimero.data.condition;

import com.mimero.engine.EventContext;

import net.minecraft.resources.ResourceLocation;

/**
 * A single, typed requirement an archive event places on the player's
 * profile before it may fire.
 */
public interface EventCondition {
    /** The registry id of this condition type — keys its JSON codec. */
    ResourceLocation type();

    /** {@code true} if the current state satisfies this requirement. */
    boolean test(EventContext ctx);
}
