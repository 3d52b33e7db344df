/*
 * Turns a curator:strip_leaves entry, which has no fields, into a strip call on the leaf
 * distortion that DisturbanceRuntime.leaves() returns. The event context is passed through
 * unchanged.
 */
package com.mimero.data.action;

import com.mimero.disturbance.DisturbanceRuntime;
import com.mimero.disturbance.LeafDistortion;
import com.mimero.engine.EventContext;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/**
 * Strips leaves. Routes through {@link DisturbanceRuntime} to the
 * {@link LeafDistortion}; does nothing if none is available.
 */
public record StripLeavesAction() implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "strip_leaves");
    /**
     * Codec.unit ignores the entry's content, so every decoded instance is equal.
     */
    public static final Codec<StripLeavesAction> CODEC = Codec.unit(StripLeavesAction::new);

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        LeafDistortion leaves = DisturbanceRuntime.leaves();
        // The run is skipped silently when no distortion is set.
        if (leaves != null) leaves.strip(ctx);
    }
}
