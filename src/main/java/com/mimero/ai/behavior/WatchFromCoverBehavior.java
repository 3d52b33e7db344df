/*
 * Scores and drives a behaviour that starts with a search through
 * BehaviorSupport.moveToOccludedSpot within the observe distance. It retreats when that search
 * reports failure. Each tick it faces the player and runs the same navigation check used by the
 * other cover behaviours.
 */
package com.mimero.ai.behavior;

import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;

/**
 * Find somewhere out of line of sight and stay there, watching. The
 * deliberate cousin of {@link PeekAroundCornerBehavior}, preferred by wary
 * (low-confidence or observant) minds.
 */
public final class WatchFromCoverBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation("curator", "watch_from_cover");

    private static final int SAMPLES = 8;

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // Example: confidence 0.5, observation 0.4 and seen give 0.4 + 0.2 + 0.4 = 1.0. Being seen
        // adds weight here, unlike in PeekAroundCornerBehavior.
        return (1.0 - mind.confidence()) * 0.8
                + mind.observation() * 0.5
                + (ctx.seen() ? 0.4 : 0.0);
    }

    @Override
    public void start(ObserverContext ctx) {
        double radius = ctx.config().observeDistance();
        // The observe distance is both the search radius and the retreat distance. This search
        // uses 8 samples, against 12 in PeekAroundCornerBehavior.
        if (!BehaviorSupport.moveToOccludedSpot(ctx, radius, SAMPLES)) {
            ObserverBehavior.retreat(ctx, radius);
        }
    }

    @Override
    public void tick(ObserverContext ctx) {
        ctx.observer().m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);
        if (ctx.observer().m_21573_().m_26571_()) {
            ctx.observer().m_21573_().m_26573_();
        }
    }
}
