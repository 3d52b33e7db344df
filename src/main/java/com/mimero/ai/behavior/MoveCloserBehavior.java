package com.mimero.ai.behavior;

import com.mimero.Curator;
import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;

/**
 * Creeps toward the player — bold, curious observers do this. Only earns weight while the
 * player is still farther than the configured approach stop distance, and stops once it is
 * reached.
 */
public final class MoveCloserBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation(Curator.MOD_ID, "move_closer");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // Inside the stop distance, the weight matches isComplete. The behaviour cannot be chosen
        // only to end on the next tick.
        if (ctx.distance() <= ctx.config().approachStopDistance()) {
            return 0.0; // already at the close cap; nothing to close
        }
        // With boldness 0.5 and curiosity 0.5, the weight is 1.0 × 0.9 × 1.3 = 1.17.
        return (0.5 + mind.mood().boldness()) * (0.4 + mind.curiosity()) * 1.3;
    }

    @Override
    public void tick(ObserverContext ctx) {
        ctx.observer().m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);
        if (ctx.distance() > ctx.config().approachStopDistance()) {
            ctx.observer().m_21573_().m_5624_(ctx.player(), ctx.config().moveSpeed());
        } else {
            // This stops navigation on the tick the cap is reached. Otherwise the last path would
            // carry it closer than the stop distance.
            ctx.observer().m_21573_().m_26573_();
        }
    }

    @Override
    public boolean isComplete(ObserverContext ctx) {
        return ctx.distance() <= ctx.config().approachStopDistance();
    }
}
