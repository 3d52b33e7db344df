/*
 * Keeps the observer within a band around a trail distance derived from the perception range,
 * always facing the player. Too far, it paths in; too close, it retreats; inside the band it
 * stops.
 */
package com.mimero.ai.behavior;

import com.mimero.Curator;
import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;

/**
 * Trails the player from a longer distance than normal observation — the classic shadow.
 * Favoured by curious, less confident observers and by familiarity with the player.
 */
public final class FollowAtLongDistanceBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation(Curator.MOD_ID, "follow_at_long_distance");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        return mind.curiosity() * 0.8
                + (1.0 - mind.confidence()) * 0.5
                + ctx.familiarity() * 0.4;
    }

    @Override
    public void tick(ObserverContext ctx) {
        ctx.observer().m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);

        // Example: a perceptionRange of 32 gives a trail distance of 19.2, so it closes in beyond
        // 23.04, retreats under 15.36 and stops in between; the dead band keeps it from switching
        // direction every tick.
        double trailDistance = ctx.config().perceptionRange() * 0.6;
        if (ctx.distance() > trailDistance * 1.2) {
            ctx.observer().m_21573_().m_5624_(ctx.player(), ctx.config().moveSpeed());
        } else if (ctx.distance() < trailDistance * 0.8) {
            // While too close, the retreat is re-issued every tick, re-aimed from the current
            // positions, unlike LeaveAreaBehavior, which waits on m_26571_.
            ObserverBehavior.retreat(ctx, trailDistance);
        } else {
            ctx.observer().m_21573_().m_26573_();
        }
    }
}
