package com.mimero.ai.behavior;

import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Climb above the player and observe from higher terrain — wherever the
 * surrounding ring has the best vantage.
 *
 * <p><b>Determinism:</b> chooses the ring sample with the highest ground
 * above the player, ties broken by lowest index. No randomness.</p>
 */
public final class WatchFromHighGroundBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation("curator", "watch_from_high_ground");

    /** Ring samples checked for elevated ground. */
    private static final int SAMPLES = 8;

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // Curious and observant minds like high vantage; the benefit matters
        // less when the Observer is already above the player.
        double below = ctx.observer().m_20186_() <= ctx.player().m_20186_() ? 0.5 : 0.2;
        // below adds 0.5 when at or under the player's height and 0.2 when above. For example,
        // curiosity 0.5 and observation 0.5 while below give 0.25 + 0.25 + 0.5 = 1.0.
        return mind.curiosity() * 0.5 + mind.observation() * 0.5 + below;
    }

    @Override
    public void start(ObserverContext ctx) {
        double radius = ctx.config().observeDistance();
        Vec3 best = null;
        // Starting from the player's height means only ground strictly above the player can win.
        // On level terrain best stays null and the Observer retreats.
        double bestY = ctx.player().m_20186_();
        for (int i = 0; i < SAMPLES; i++) {
            // Eight evenly spaced angles, pi/4 (45 degrees) apart, starting from angle 0.
            double angle = i * (Math.PI * 2.0 / SAMPLES);
            Vec3 ground = BehaviorSupport.ringGround(ctx.observer().m_9236_(),
                    ctx.player().m_20182_(), radius, angle);
            // The strict comparison keeps the first of equal heights, which gives the lowest-index
            // tie-break.
            if (ground.f_82480_ > bestY) {
                bestY = ground.f_82480_;
                best = ground;
            }
        }
        if (best != null) {
            BehaviorSupport.moveTo(ctx.observer(), best, ctx.config().moveSpeed());
        } else {
            // No elevated ground found — fall back to ordinary distance.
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
