/*
 * Orbits the player for the brain's whole window. The weight favours a PLAYFUL mood, and each tick
 * the behaviour re-targets the moving orbit point and faces the player; it has no completion
 * check.
 */
package com.mimero.ai.behavior;

import com.mimero.Curator;
import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;
import com.mimero.ai.mind.ObserverMood;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** Orbits the player at a loose distance — playful and confident observers do this. */
public final class CircleAroundPlayerBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation(Curator.MOD_ID, "circle_around_player");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        double moodBonus = mind.mood() == ObserverMood.PLAYFUL ? 1.0 : 0.3;
        // Example: a PLAYFUL mind with curiosity 0.5 and confidence 0.5 scores 1.0 + 0.4 + 0.2 =
        // 1.6, and any other mood scores 0.9.
        return moodBonus + mind.curiosity() * 0.8 + mind.confidence() * 0.4;
    }

    @Override
    public void tick(ObserverContext ctx) {
        // The orbit angle grows by 0.05 radians per game tick, so one full loop takes about 126
        // ticks.
        Vec3 point = BehaviorSupport.orbitPoint(ctx, ctx.config().observeDistance());
        BehaviorSupport.moveTo(ctx.observer(), point, ctx.config().moveSpeed());
        ctx.observer().m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);
    }
}
