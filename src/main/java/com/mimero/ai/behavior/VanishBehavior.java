package com.mimero.ai.behavior;

import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;

/**
 * Despawn immediately. The Observer can choose to leave rather than remain
 * near the player. The {@code discard()} in {@link #start} removes the
 * entity, and the behaviour reports itself complete right away.
 */
public final class VanishBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation("curator", "vanish");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    /**
     * Unseen with confidence 0 gives 0.1 + 0.3 = 0.4. Unseen with confidence 1 gives only 0.1, and
     * being seen always gives 0.
     */
    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // Only leaves while unseen; less confident minds lean toward it more.
        return ctx.seen() ? 0.0 : 0.1 + (1.0 - mind.confidence()) * 0.3;
    }

    @Override
    public void start(ObserverContext ctx) {
        ctx.observer().m_146870_();
    }

    @Override
    public void tick(ObserverContext ctx) {
        // Nothing to do: the Observer was discarded in start.
    }

    @Override
    public boolean isComplete(ObserverContext ctx) {
        // Always true, so the behaviour ends right after start, and tick has nothing to act on.
        return true;
    }
}
