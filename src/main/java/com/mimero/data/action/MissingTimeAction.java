package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.time.MissingTime;
import com.mimero.time.MissingTimeRuntime;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/**
 * Makes the missing-time effect happen. The work routes through
 * {@link MissingTimeRuntime}; nothing happens if no {@link MissingTime} is available.
 */
public record MissingTimeAction() implements EventAction {

    /**
     * Unit codec: the action has no fields, so any data decodes to a fresh empty record.
     */
    public static final ResourceLocation TYPE = new ResourceLocation("curator", "missing_time");
    public static final Codec<MissingTimeAction> CODEC = Codec.unit(MissingTimeAction::new);

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        // Looked up on every run rather than held; when it returns null the action does nothing
        // and leaves no note on the context.
        MissingTime missingTime = MissingTimeRuntime.get();
        if (missingTime != null) missingTime.happen(ctx);
    }
}
