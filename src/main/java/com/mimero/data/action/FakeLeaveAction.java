/*
 * Decodes a field-less action whose run tells FakePresence to make the fake presence leave for the
 * context's player.
 */
package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.mp.FakePresence;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/**
 * Have the fake presence leave.
 */
public record FakeLeaveAction() implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "fake_leave");

    public static final Codec<FakeLeaveAction> CODEC = Codec.unit(FakeLeaveAction::new);

    static void register() {
        EventActions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void run(EventContext ctx) {
        // Unlike several actions here, there is no runtime lookup or null check; the static
        // FakePresence call is made every time.
        FakePresence.leave(ctx.player());
    }
}
