/*
 * Retreats from the player once at start and re-issues the retreat whenever m_26571_ on the
 * navigation reports true. It ends as soon as the distance reaches the retreat distance.
 */
package com.mimero.ai.behavior;

import com.mimero.Curator;
import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;

/** Withdraws until it is at least the retreat distance away from the player. */
public final class LeaveAreaBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation(Curator.MOD_ID, "leave_area");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    /**
     * Example: confidence 0.25 while seen scores 0.6 + 0.3 = 0.9; unseen, it scores 0.6.
     */
    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // Timid-leaning: less confidence → more likely to pull back.
        return (1.0 - mind.confidence()) * 0.8 + (ctx.seen() ? 0.3 : 0.0);
    }

    @Override
    public void start(ObserverContext ctx) {
        ObserverBehavior.retreat(ctx, ctx.config().retreatDistance());
    }

    @Override
    public void tick(ObserverContext ctx) {
        if (ctx.observer().m_21573_().m_26571_()) {
            ObserverBehavior.retreat(ctx, ctx.config().retreatDistance());
        }
    }

    @Override
    public boolean isComplete(ObserverContext ctx) {
        // If the observer is already that far when chosen, the brain sees completion on its next
        // tick and reselects at once.
        return ctx.distance() >= ctx.config().retreatDistance();
    }
}
