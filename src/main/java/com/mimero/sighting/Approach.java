package com.mimero.sighting;

import com.mimero.config.ApproachConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.entity.mob.Observer;
import com.mimero.net.ObserverNetwork;
import com.mimero.net.ScarePacket;
import com.mimero.profile.Witnessed;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The unwatched approach: once noticed, it steps closer whenever the player looks away, each step
 * sooner and sounded by a rising pulse, until it reaches the player and the scare plays.
 */
public final class Approach {

    /** Consecutive refused steps before it is placed near the player instead. */
    private static final int PENNED_IN = 6;

    /** Consecutive refused steps before it tries opening the nearest unseen door. */
    private static final int SHUT_OUT = 2;

    /** Ticks of being seen before it counts as noticed. */
    private static final int NOTICED_TICKS = 10;

    /** Ticks unwatched required before reaching the player ends the approach. */
    private static final int EARNED = 40;

    private final UUID subject;
    private final ApproachConfig config;
    private final Pulse pulse;
    private final Supplier<SoundEvent> scare;
    private int ticksLeft;
    private int seenTicks;
    private int unwatchedTicks;
    private int stepCooldown;
    private int refusals;
    private boolean noticed;

    public Approach(UUID subject, ApproachConfig config,
            Supplier<SoundEvent> pulse,
            Supplier<SoundEvent> scare) {
        this.subject = Objects.requireNonNull(subject, "subject");
        this.config = Objects.requireNonNull(config, "config");
        this.pulse = new Pulse(config, pulse);
        this.scare = Objects.requireNonNull(scare, "scare");
        this.ticksLeft = config.lifespanTicks();
    }

    /** Whether the player has noticed it. */
    public boolean isNoticed() {
        return noticed;
    }

    /** Advances one tick; returns {@code true} when this approach is over and should be freed. */
    public boolean tick(Observer observer) {
        // The lifespan counts down on every tick, watched or not, so an approach ends when it runs
        // out however far it has got.
        if (--ticksLeft <= 0) {
            return true;
        }
        // The approach ends if the subject is not found as a ServerPlayer in the observer's level,
        // or if either player check fails.
        if (!(observer.m_9236_().m_46003_(subject) instanceof ServerPlayer player)
                || !player.m_6084_() || player.m_5833_()) {
            return true;
        }
        // Only the first call records anything, so the pulse always measures nearness against the
        // distance at the first tick.
        pulse.from(distance(observer, player));
        // Being watched uses the looser VISIBLE_DOT, while noticing uses the stricter NOTICED_DOT.
        if (Footwork.seen(player, observer.m_20182_(), Footwork.VISIBLE_DOT)) {
            return watched(observer, player);
        }
        return unwatched(observer, player);
    }

    /** Watched: it holds still, and may become noticed. */
    private boolean watched(Observer observer, Player player) {
        // Because of the && order, seenTicks grows only on ticks that pass the notice check. It is
        // never reset, so the ten ticks need not be consecutive.
        if (!noticed && Footwork.noticed(observer.m_9236_(), player, observer.m_20182_()) && ++seenTicks >= NOTICED_TICKS) {
            noticed = true;
            Witnessed.observer(player);
            ObserverDebug.log("approach: noticed by {} at {} blocks",
                    player.m_36316_().getName(), Math.round(distance(observer, player)));
        }
        // Clearing the cooldown here lets the first unwatched tick after a glance step at once.
        stepCooldown = 0;
        return false;
    }

    /** Unwatched: once noticed, it steps closer on a shrinking interval and ends on reaching the player. */
    private boolean unwatched(Observer observer, ServerPlayer player) {
        // Before it is noticed, looking away neither counts unwatched time nor moves it.
        if (!noticed) {
            return false;
        }
        // This counter is never reset by being watched, so the ramp and EARNED keep accumulating
        // across glances.
        unwatchedTicks++;
        // Checked before the cooldown, so reaching the player ends the approach even mid-interval.
        if (reached(observer, player)) {
            return caught(observer, player);
        }

        if (stepCooldown > 0) {
            stepCooldown--;
            return false;
        }
        float climbed = progress();
        // The interval is set before the step is tried, so a refused step also waits it out.
        stepCooldown = Math.round(Mth.m_14179_(climbed,
                config.startIntervalTicks(), config.minIntervalTicks()));

        if (stepCloser(observer, player, climbed)) {
            // The distance is taken after the move, so the note reflects the new position.
            float note = pulse.climb(unwatchedTicks, distance(observer, player));
            pulse.play(observer, player, note);
            ObserverDebug.log("approach: step, {} blocks from {} (speed {}%, pitch {}%)",
                    Math.round(distance(observer, player)), player.m_36316_().getName(),
                    Math.round(climbed * 100), Math.round(note * 100));
        } else {
            // Refused steps are logged only now and then.
            if (refusals % 6 == 1) {
                // A successful step resets refusals to zero, so this fires on the 1st, 7th,
                // 13th... refusal of a run.
                ObserverDebug.log("approach: {} refused step(s) \u2014 nowhere unwatched and unoccluded to"
                        + " stand, still {} blocks from {}",
                        refusals, Math.round(distance(observer, player)),
                        player.m_36316_().getName());
            }
        }
        // A step can bring it within catch distance, so the catch is checked now instead of on the
        // next tick.
        return reached(observer, player) && caught(observer, player);
    }

    /** 0..1 through the ramp: how long the unwatched approach has been climbing. */
    private float progress() {
        // Math.max keeps a zero or negative rampTicks from dividing by zero. For example, 30 ticks
        // of a 60-tick ramp gives 0.5.
        return Mth.m_14036_((float) unwatchedTicks / Math.max(1, config.rampTicks()), 0.0F, 1.0F);
    }

    /** Close, and unwatched for long enough. */
    private boolean reached(Observer observer, Player player) {
        double catchDistance = config.catchDistance();
        // Compared squared, hence catchDistance squared. Both conditions must hold, so being close
        // before EARNED ticks does not end it.
        return unwatchedTicks >= EARNED && observer.m_20280_(player) <= catchDistance * catchDistance;
    }

    /** The scare: tell the player's client to play it, and end. */
    private boolean caught(Observer observer, ServerPlayer player) {
        var sound = scare.get();
        ObserverNetwork.sendTo(player, new ScarePacket(
                sound == null ? "" : sound.m_11660_().toString(), config.scareVolume()));
        ObserverDebug.log("approach: reached {} after {} ticks unwatched",
                player.m_36316_().getName(), unwatchedTicks);
        return true;
    }

    private static double distance(Observer observer, Player player) {
        return Pulse.between(observer, player);
    }

    /**
     * One step toward the player, or nothing when no unseen spot can be found; after repeated
     * refusals it may open a door or be placed near the player instead.
     */
    private boolean stepCloser(Observer observer, Player player, float climbed) {
        if (!(observer.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        double stride = Mth.m_14179_(climbed, config.startStepBlocks(), config.maxStepBlocks());
        Optional<Vec3> step = Footwork.stepToward(level, observer, player, stride);
        // Repeated refusals may mean a closed door is in the way; open the nearest unseen one and retry.
        if (step.isEmpty() && refusals >= SHUT_OUT
                && Doorways.openTowards(level, observer, player)) {
            step = Footwork.stepToward(level, observer, player, stride);
        }
        // refusals counts up only when every try fails. Past PENNED_IN it stays high, so each
        // later refusal retries a spot near the player. For example, at 12.7 blocks with catch
        // distance 2, rings run from 11 down to 4.
        if (step.isEmpty() && ++refusals >= PENNED_IN) {
            step = Footwork.nearPlayer(level, player, observer.m_20206_(),
                    Mth.m_14107_(distance(observer, player)) - 1, config.catchDistance() + 2);
        }
        if (step.isEmpty()) {
            return false;
        }
        // Any successful move, including a placement near the player, ends the refusal run.
        refusals = 0;
        place(observer, player, step.get());
        return true;
    }

    /** Drop it on the spot, facing the player. */
    private static void place(Observer observer, Player player, Vec3 to) {
        float yaw = SightingService.yawTowards(player, to.f_82479_, to.f_82481_);
        observer.m_7678_(to.f_82479_, to.f_82480_, to.f_82481_, yaw, 0.0F);
        observer.m_5616_(yaw);
        observer.m_5618_(yaw);
        // Motion is zeroed so it stays on the chosen spot.
        observer.m_20256_(Vec3.f_82478_);
    }
}
