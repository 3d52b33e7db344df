package com.mimero.ai.behavior;

import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;

/**
 * Freeze in place. Cancels any in-flight movement and holds still while
 * facing the player.
 */
public final class StayStillBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation("curator", "stay_still");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    /**
     * For example, seen with observation 1.0 gives 0.4 + 0.6 + 0.3 = 1.3, and unseen with
     * observation 0 gives 0.4.
     */
    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // A nonzero baseline; higher when watched or for observant minds.
        return 0.4 + (ctx.seen() ? 0.6 : 0.0) + mind.observation() * 0.3;
    }

    @Override
    public void start(ObserverContext ctx) {
        // Halting in start as well as in tick ends any movement left from the previous behaviour
        // before the first tick.
        ctx.observer().m_21573_().m_26573_();
    }

    @Override
    public void tick(ObserverContext ctx) {
        ctx.observer().m_21573_().m_26573_();
        ctx.observer().m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);
    }
}
