package com.mimero.ai.behavior;

import com.mimero.Curator;
import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;

import net.minecraft.resources.ResourceLocation;

/**
 * The "fake leave" — playing on absence.
 *
 * <p>It withdraws, stays away for a beat, then walks back toward the player. The inversion of
 * {@link VanishBehavior}: there the vanish is the point; here the disappearance is only half
 * the move, and the return is what lands.
 */
public final class FakeLeaveBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation(Curator.MOD_ID, "fake_leave");

    /** How long it stays away before walking back in. */
    private static final long DEPARTURE_TICKS = 60;

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // Favoured by less confident and more curious observers.
        return (1.0 - mind.confidence()) * 0.6 + mind.curiosity() * 0.4;
    }

    @Override
    public void start(ObserverContext ctx) {
        // The start tick is stored on the observer, not here. The registry holds a single shared
        // instance of this behaviour for every observer.
        ctx.observer().markBehaviorStart(ctx.gameTime());
        ObserverBehavior.retreat(ctx, ctx.config().retreatDistance());
    }

    @Override
    public void tick(ObserverContext ctx) {
        long elapsed = ctx.gameTime() - ctx.observer().behaviorStartTick();

        // minimumTicks stays 0. A rolled window of 60 ticks or fewer ends the behaviour before the
        // return phase ever starts.
        if (elapsed < DEPARTURE_TICKS) {
            // Stay gone for the beat, retreating again whenever the last retreat has finished.
            if (ctx.observer().m_21573_().m_26571_()) {
                ObserverBehavior.retreat(ctx, ctx.config().retreatDistance());
            }
            return;
        }

        // And back, up to the observe distance.
        ctx.observer().m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);
        // The observer walks back until it is within observe distance, then holds still and keeps
        // looking at the player.
        if (ctx.distance() > ctx.config().observeDistance()) {
            ctx.observer().m_21573_().m_5624_(ctx.player(), ctx.config().moveSpeed());
        } else {
            ctx.observer().m_21573_().m_26573_();
        }
    }
}
