package com.mimero.ai.behavior;

import com.mimero.Curator;
import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;

/**
 * The idle baseline: stops moving and does nothing. Kept at a low, fixed weight — the freedom
 * to simply not act is as much part of the identity as acting.
 */
public final class DoNothingBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation(Curator.MOD_ID, "do_nothing");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // This weight is fixed and ignores the mind. It becomes relatively rarer as other
        // behaviours score higher.
        return 0.3;
    }

    @Override
    public void start(ObserverContext ctx) {
        // Movement is stopped once, at start. Since tick does nothing and isComplete stays false,
        // it idles for the whole rolled window.
        ctx.observer().m_21573_().m_26573_();
    }

    @Override
    public void tick(ObserverContext ctx) {
        // no-op
    }
}
