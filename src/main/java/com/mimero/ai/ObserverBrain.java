package com.mimero.ai;

import com.mimero.ai.mind.ObserverMind;
import com.mimero.config.AiConfig;
import com.mimero.core.ObserverDebug;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * The observer's decision engine.
 *
 * <p>Each tick it either keeps running the current {@link ObserverBehavior} or — when that
 * behaviour has finished or its chosen duration has lapsed — refreshes the
 * {@link ObserverMind}, scores every registered behaviour and samples the next one. The
 * duration of each behaviour window is itself a random roll bounded by the min/max
 * config values, so pacing is variable by design.
 *
 * <p>Compound behaviour falls out naturally: a finished behaviour is immediately reselected,
 * so observation, hovering, retreat and return chain together without scripting.
 */
public final class ObserverBrain {

    private final ObserverMind mind = new ObserverMind();

    /**
     * A null current makes every tick call decide until some behaviour scores above zero.
     */
    private ObserverBehavior current;
    private int elapsed;
    private int duration;
    private ResourceLocation lastId;

    /** Advances the brain one tick. */
    public void tick(ObserverContext ctx) {
        // isComplete is checked before tick. A behaviour that is already settled therefore gets no
        // further tick and is replaced on this same call.
        if (current != null && elapsed < duration && !current.isComplete(ctx)) {
            current.tick(ctx);
            elapsed++;
        } else {
            // The newly chosen behaviour is only started on this tick. Its first tick call comes
            // on the next brain tick.
            decide(ctx);
        }
    }

    private void decide(ObserverContext ctx) {
        if (current != null) {
            current.stop(ctx);
        }
        // The mind is refreshed before scoring, so the weights see the current situation rather
        // than last window's.
        mind.update(ctx);

        ObserverBehavior next = select(ctx);
        current = next;
        elapsed = 0;

        if (next == null) {
            // duration is left stale here. That is harmless because current is null.
            return; // nothing viable right now; re-evaluate on the next tick
        }

        AiConfig config = ctx.config();
        // span is kept at least 1. With max <= min, the roll is bounded by 1 and the window is
        // simply the minimum. With min 40 and max 100, span is 60 and the roll is added to 40.
        int span = Math.max(1, config.behaviorMaxTicks() - config.behaviorMinTicks());
        // Some behaviours ask for longer windows than the global minimum so they can play out.
        duration = Math.max(config.behaviorMinTicks() + ctx.random().m_188503_(span), next.minimumTicks());
        // lastId is kept when a selection comes back null. Damping then still targets the
        // behaviour that last actually ran.
        lastId = next.id();

        next.start(ctx);

        ObserverDebug.log("behaviour: {} [{}] curi={} conf={} obs={} seen={} dist={}",
                next.id(), mind.mood(), round(mind.curiosity()), round(mind.confidence()),
                round(mind.observation()), ctx.seen(), Math.round(ctx.distance()));
    }

    /** Weighted random choice over all behaviours scoring above zero. */
    private ObserverBehavior select(ObserverContext ctx) {
        List<ObserverBehavior> all = ObserverBehaviors.all();
        double[] weights = new double[all.size()];
        double total = 0.0;

        for (int i = 0; i < all.size(); i++) {
            ObserverBehavior behaviour = all.get(i);
            // Negative scores are clamped to zero so they cannot cancel out other behaviours'
            // weight in the total.
            double weight = Math.max(0.0, behaviour.weight(mind, ctx));
            // Anti-repetition: damping a just-used behaviour is a *preference*, never a veto.
            if (behaviour.id().equals(lastId)) {
                // This is a multiplication, so a damping factor between 0 and 1 lowers the odds of
                // a repeat in proportion.
                weight *= ctx.config().repeatDamping();
            }
            weights[i] = weight;
            total += weight;
        }

        if (total <= 0.0) {
            return null;
        }

        // The roll lies between 0 and total, and each weight is subtracted in turn. With weights 1
        // and 3 and a roll of 2.5, it becomes 1.5 and then -1.5, so the second behaviour is
        // picked.
        double roll = ctx.random().m_188500_() * total;
        for (int i = 0; i < all.size(); i++) {
            roll -= weights[i];
            if (roll <= 0.0) {
                return all.get(i);
            }
        }
        // This is reached only if floating-point rounding leaves the roll just above zero after
        // the last subtraction.
        return all.get(all.size() - 1);
    }

    private static double round(double value) {
        // Rounds to two decimals for the log only; for example, 0.4567 becomes 0.46.
        return Math.round(value * 100.0) / 100.0;
    }
}
