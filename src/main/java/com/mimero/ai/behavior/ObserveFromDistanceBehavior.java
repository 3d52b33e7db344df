/*
 * Scores and drives a behaviour that keeps the Observer inside a distance band around the player.
 * The weight rises with curiosity and with low confidence. Each tick compares the current distance
 * with the configured observe distance and picks one of three moves.
 */
package com.mimero.ai.behavior;

import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * Keep a comfortable distance and watch, facing the player.
 * More likely for a curious or low-confidence Observer.
 */
public final class ObserveFromDistanceBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation("curator", "observe_from_distance");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // Example: curiosity 0.5 and confidence 0.5 give 0.5 + 0.3 + 0.15 = 0.95.
        return 0.5
                + mind.curiosity() * 0.6
                + (1.0 - mind.confidence()) * 0.3;
    }

    @Override
    public void tick(ObserverContext ctx) {
        Mob observer = ctx.observer();
        observer.m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);
        double observe = ctx.config().observeDistance();
        // The band runs from 0.6 to 1.6 times observeDistance. With 10, under 6 it retreats, over
        // 16 it moves toward the player, and between the two it stops.
        if (ctx.distance() < observe * 0.6) {
            ObserverBehavior.retreat(ctx, observe);
        } else if (ctx.distance() > observe * 1.6) {
            observer.m_21573_().m_5624_(ctx.player(), ctx.config().moveSpeed());
        } else {
            observer.m_21573_().m_26573_();
        }
    }
}
