/*
 * Lets an observer's brain act on a nearby player, running only while the observer is in no
 * scripted state. m_8036_ looks for a player within the configured perception range and stores it
 * as the target. m_8045_ keeps the goal running while that target stays valid and within one and a
 * half times that range. Each m_8037_ builds a context, records a first sighting on the player's
 * profile, then ticks the brain. m_8041_ clears the target and halts navigation.
 */
package com.mimero.entity.ai;

import com.mimero.ai.ObserverContext;
import com.mimero.ai.perception.SightPerception;
import com.mimero.entity.mob.Observer;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ObserverProfileCapability;
import com.mimero.profile.ProfileFlag;

import java.util.EnumSet;
import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Bridges the profile-driven brain into vanilla's AI: while a player is within
 * perception range and the observer is in none of its scripted states, it builds
 * a context each tick and lets the brain act on it.
 */
public final class ObserverBrainGoal extends Goal {

    private final Observer observer;
    /**
     * One perception helper per goal; buildContext uses it with the configured look-dot threshold.
     */
    private final SightPerception sight = new SightPerception();
    private ServerPlayer target;

    public ObserverBrainGoal(Observer observer) {
        this.observer = Objects.requireNonNull(observer, "observer");
        // Claiming both MOVE and LOOK keeps other goals that need either flag from running
        // alongside this one.
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Exhibit, hunt, vigil, glimpse and approach each drive the observer from its own tick, so
        // the brain stays idle during all of them.
        if (observer.isExhibit() || observer.isHunting() || observer.isVigil()
                || observer.isSighting() || observer.isApproaching()) {
            return false;
        }
        final var found = observer.m_9236_()
                .m_45930_(observer, observer.config().perceptionRange());
        // The pattern match rejects both a null result and any player that is not a ServerPlayer,
        // so target is only ever assigned a server-side player.
        if (found instanceof final ServerPlayer player && !player.m_5833_()) {
            target = player;
            return true;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        // The continue range is wider than the start range: with a perception range of 16 the goal
        // starts within 16 blocks but keeps its target out to 24, so it does not drop out at the
        // edge.
        return target != null
                && target.m_6084_()
                && !target.m_5833_()
                && observer.m_20270_(target) <= observer.config().perceptionRange() * 1.5;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (target == null) {
            return;
        }
        final var ctx = buildContext();
        // The flag is set before the brain ticks, so the brain sees it on the same tick through
        // the shared profile object.
        recordSighting(ctx);
        observer.brain().tick(ctx);
    }

    /** First sight is a one-time fact recorded on the player's profile. */
    private void recordSighting(ObserverContext ctx) {
        final var profile = ctx.profile();
        // The profile is null when the player lacks the capability, and the flag is only written
        // once, the first time it is found unset while the player is looking.
        if (ctx.seen() && profile != null && !profile.flag(ProfileFlag.HAS_SEEN_OBSERVER)) {
            profile.setFlag(ProfileFlag.HAS_SEEN_OBSERVER, true);
        }
    }

    @Override
    public void m_8041_() {
        target = null;
        // Halting navigation keeps the observer from finishing a path that the brain set for a
        // target it no longer has.
        observer.m_21573_().m_26573_();
    }

    private ObserverContext buildContext() {
        final double distance = observer.m_20270_(target);
        final boolean seen = sight.isSeenBy(observer, target, observer.config().lookDotThreshold());
        // A missing capability yields a null profile in the context instead of an exception, so
        // brain code has to allow for a null profile.
        final ObserverProfile profile = target
                .getCapability(ObserverProfileCapability.TOKEN)
                .resolve()
                .orElse(null);
        return new ObserverContext(
                observer,
                target,
                distance,
                seen,
                profile,
                observer.m_9236_().m_46467_(),
                observer.m_217043_(),
                observer.config());
    }
}
