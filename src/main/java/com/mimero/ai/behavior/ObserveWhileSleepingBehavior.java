package com.mimero.ai.behavior;

import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;

/**
 * The player is asleep — hold perfectly still and watch them while they
 * sleep. Completes automatically when they wake.
 */
public final class ObserveWhileSleepingBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation("curator", "observe_while_sleeping");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // The same m_5803_ check gates both weight and completion, so the behaviour is chosen and
        // kept only while it holds.
        if (!ctx.player().m_5803_()) {
            return 0.0;
        }
        // Sleeping dominates wandering behaviours; observation nudges it further.
        return 2.0 + mind.observation() * 0.5;
    }

    @Override
    public void tick(ObserverContext ctx) {
        // Halting on every tick, not just once, keeps the Observer motionless even if a path gets
        // set while it waits.
        ctx.observer().m_21573_().m_26573_();
        ctx.observer().m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);
    }

    @Override
    public boolean isComplete(ObserverContext ctx) {
        return !ctx.player().m_5803_();
    }
}
