package com.mimero.data.action;

import com.mimero.chat.ChatService;
import com.mimero.chat.ChatTarget;
import com.mimero.data.message.ChatLine;
import com.mimero.data.message.ChatMessages;
import com.mimero.data.message.MessagePool;
import com.mimero.engine.EventContext;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/**
 * Sends a line drawn from a message pool to a {@link ChatTarget}. The line is
 * picked at random from the pool at run time, so an event that speaks carries
 * no text of its own.
 * <p>
 * A missing or empty pool says nothing rather than failing.
 */
public record SendMessageAction(ResourceLocation pool, ChatTarget target) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "send_message");

    /**
     * "pool" is required; "target" defaults to SELF.
     */
    public static final Codec<SendMessageAction> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.f_135803_.fieldOf("pool").forGetter(SendMessageAction::pool),
            ChatTarget.CODEC.optionalFieldOf("target", ChatTarget.SELF).forGetter(SendMessageAction::target))
            .apply(instance, SendMessageAction::new));

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        MessagePool messagePool = ChatMessages.catalog().get(pool);
        // An unloaded pool id ends the action quietly, without the note that play_voice leaves.
        if (messagePool == null) return;

        ChatLine line = messagePool.pick(ctx.random());
        // An empty pool picks null, and nothing is sent.
        if (line == null) return;

        // Targets are resolved only after a line is picked, so a missing or empty pool never
        // resolves them.
        ChatService.deliver(line.toComponent(), ChatService.resolveTargets(target, ctx));
    }
}
