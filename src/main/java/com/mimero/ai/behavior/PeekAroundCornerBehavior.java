package com.mimero.ai.behavior;

import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;
import com.mimero.core.ObserverDebug;

import net.minecraft.resources.ResourceLocation;

/**
 * While unseen and within observing distance, move to a spot hidden by
 * terrain and observe from there — the Observer watches the player without
 * showing itself. Retreats if no cover is found.
 *
 * <p><b>Determinism:</b> cover search is a function of world state. No
 * randomness here.</p>
 */
public final class PeekAroundCornerBehavior implements ObserverBehavior {

    private static final ResourceLocation ID =
            new ResourceLocation("curator", "peek_around_corner");

    /** Ground positions sampled around the player when hunting for cover. */
    private static final int SAMPLES = 12;

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        // Only while unseen and not farther than the observing distance.
        if (ctx.seen() || ctx.distance() > ctx.config().observeDistance()) {
            return 0.0;
        }
        // There is no baseline, so zero curiosity and confidence score 0 even while unseen.
        // Curiosity 0.5 and confidence 0.5 give 0.3 + 0.25 = 0.55.
        return mind.curiosity() * 0.6 + mind.confidence() * 0.5;
    }

    @Override
    public void start(ObserverContext ctx) {
        // Cover is searched within the approach-stop distance, not the observe distance used by
        // WatchFromCoverBehavior.
        double radius = ctx.config().approachStopDistance();
        boolean foundCover = BehaviorSupport.moveToOccludedSpot(ctx, radius, SAMPLES);
        // Logged before any retreat, so the distance reported is the one at the moment the
        // behaviour starts.
        ObserverDebug.log("peek_around_corner: {} (radius {}, {} blocks from player)",
                foundCover ? "moving to cover" : "no cover found \u2014 retreating",
                radius, Math.round(ctx.distance()));
        // Without cover it backs off to the observe distance rather than staying where it is.
        if (!foundCover) {
            ObserverBehavior.retreat(ctx, ctx.config().observeDistance());
        }
    }

    @Override
    public void tick(ObserverContext ctx) {
        // Facing is updated every tick, so it tracks the player whether or not the Observer is
        // still moving.
        ctx.observer().m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);
        if (ctx.observer().m_21573_().m_26571_()) {
            ctx.observer().m_21573_().m_26573_();
        }
    }
}
