package com.mimero.ai.behavior;

import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Instead of chasing the player's current position, the Observer tries to get
 * <em>ahead</em> of them by moving toward the point the player is heading to,
 * then watches from there.
 *
 * <p>Requires a moving player.</p>
 *
 * <p><b>Determinism:</b> the lead point is a function of the player's motion
 * and the configured observe distance. No randomness here.</p>
 */
public final class ReachPlayerDestinationBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation("curator", "reach_player_destination");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // Below the 0.004 threshold the weight is zero, so this never competes while the player is
        // effectively standing still.
        if (ctx.player().m_20184_().m_165925_() < 0.004) {
            return 0.0; // player not really moving — nothing to lead
        }
        // The confidence and boldness terms are multiplied, so either at zero leaves only
        // familiarity. For example, 0.5, 0.8 and familiarity 0.5 give 0.36 + 0.3 = 0.66.
        return mind.confidence() * mind.mood().boldness() * 0.9
                + ctx.familiarity() * 0.6;
    }

    @Override
    public void tick(ObserverContext ctx) {
        // There is no start step; the lead point is recomputed and moved to every tick, so it
        // follows changes in the player's motion.
        Vec3 ahead = BehaviorSupport.leadPoint(ctx.player(), ctx.config().observeDistance());
        BehaviorSupport.moveTo(ctx.observer(), ahead, ctx.config().moveSpeed());
        ctx.observer().m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);
    }
}
