package com.mimero.ai.behavior;

import com.mimero.Curator;
import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;

/**
 * Lets curiosity drain away and drifts off — modelled as short retreats away from the player
 * rather than a hard stop, which keeps the entity feeling present rather than switched off.
 */
public final class LoseInterestBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation(Curator.MOD_ID, "lose_interest");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // Strongest when curiosity has fully drained; also felt when disengaged generally.
        return (1.0 - mind.curiosity()) * 1.2 + (1.0 - mind.observation()) * 0.3;
    }

    @Override
    public void tick(ObserverContext ctx) {
        // Retreats happen only while navigation is idle. isComplete stays false, so the drifting
        // lasts the whole window.
        if (ctx.observer().m_21573_().m_26571_()) {
            // Drift away by half a retreat.
            ObserverBehavior.retreat(ctx, ctx.config().retreatDistance() * 0.5);
        }
    }
}
