package com.mimero.ai;

import com.mimero.ai.mind.ObserverMind;
import com.mimero.entity.mob.Observer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * One expressive behaviour the {@link ObserverBrain} can run.
 *
 * <p>Behaviours are deliberately small and chainable. Each declares a situation-aware
 * {@link #weight(ObserverMind, ObserverContext) score} instead of being hardcoded to fire —
 * the brain samples a weighted choice from those scores, so no behaviour is ever guaranteed.
 *
 * <p>{@link #start} runs once when the behaviour is chosen, {@link #tick} every tick it is
 * active, and it ends either when the brain's duration lapses or {@link #isComplete} reports
 * the entity has settled. Pacing lives in {@link ObserverBrain}.
 */
public interface ObserverBehavior {

    /** Stable identifier of this behaviour. */
    ResourceLocation id();

    /**
     * Score this behaviour for the current mind and situation. Higher = more likely to be
     * chosen, but never guaranteed — the brain samples a weighted choice. Return 0 to exclude.
     */
    double weight(ObserverMind mind, ObserverContext ctx);

    /** Called once when the brain selects this behaviour. */
    default void start(ObserverContext ctx) {
        // nothing to set up by default
    }

    /** Called every tick while active. */
    void tick(ObserverContext ctx);

    /** True when the behaviour has settled and the brain should pick the next one. */
    default boolean isComplete(ObserverContext ctx) {
        // With this default, a behaviour ends only when the brain's rolled duration runs out.
        return false;
    }

    /** Called once when the behaviour ends. */
    default void stop(ObserverContext ctx) {
        // nothing to tear down by default
    }

    /**
     * Sends the observer {@code distance} blocks directly away from the player.
     */
    static void retreat(ObserverContext ctx, double distance) {
        Observer observer = ctx.observer();
        Vec3 away = observer.m_20182_().m_82546_(ctx.player().m_20182_());
        // When the observer stands almost on the player, away has no usable direction. A fixed +x
        // direction is used instead, so the target is still distance blocks off.
        if (away.m_82556_() < 1.0E-4) {
            away = new Vec3(1, 0, 0);
        }
        Vec3 target = observer.m_20182_().m_82549_(away.m_82541_().m_82490_(distance));
        // This only issues a new navigation target. It does not wait for arrival; callers re-issue
        // it when navigation has finished.
        observer.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, ctx.config().moveSpeed());
    }

    /**
     * The minimum number of ticks this behaviour should run once chosen, regardless of how
     * short the brain's randomised behaviour window happens to be. Behaviours that leave it
     * {@code 0} get the full randomised window.
     */
    default int minimumTicks() {
        // ObserverBrain uses the larger of this value and its rolled window, so returning 0 never
        // shortens the window.
        return 0;
    }
}
