/*
 * Scores and drives a behaviour that competes only while BehaviorSupport.underground holds for the
 * Observer and the player. Its score depends on curiosity, and each tick it closes in to within
 * twice the approach stop distance.
 */
package com.mimero.ai.behavior;

import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * When the player is underground, stay close and watch them. Only
 * competitive while {@link BehaviorSupport#underground} holds.
 */
public final class ObserveWhileMiningBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation("curator", "observe_while_mining");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // Outside this case the weight is zero, so other behaviours always outrank it.
        if (!BehaviorSupport.underground(ctx.observer(), ctx.player())) {
            return 0.0;
        }
        // Example: curiosity 0.5 gives 0.8 + 0.3 = 1.1.
        return 0.8 + mind.curiosity() * 0.6;
    }

    @Override
    public void tick(ObserverContext ctx) {
        Mob observer = ctx.observer();
        observer.m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);
        // With an approachStopDistance of 4, it moves toward the player beyond 8 blocks and stops
        // at 8 or closer.
        if (ctx.distance() > ctx.config().approachStopDistance() * 2.0) {
            observer.m_21573_().m_5624_(ctx.player(), ctx.config().moveSpeed());
        } else {
            observer.m_21573_().m_26573_();
        }
    }
}
