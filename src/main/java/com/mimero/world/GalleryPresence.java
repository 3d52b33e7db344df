package com.mimero.world;

import com.mimero.config.ApproachConfig;
import com.mimero.config.GalleryConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.entity.mob.Observer;
import com.mimero.sighting.Approach;
import com.mimero.sighting.Footwork;
import com.mimero.sighting.SightingService;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Places a single Observer behind each player visiting the gallery, and removes it again
 * when it goes unnoticed for too long or the player leaves.
 */
public final class GalleryPresence {

    /** Radius around the player cleared of leftover Observers when a visit begins. */
    private static final double SWEEP = 256D;
    /** How many ticks of remaining wait pass between log lines. */
    private static final int SPEAK_EVERY = 100;

    private final GalleryConfig config;
    private final ApproachConfig approachConfig;
    private final Supplier<EntityType<Observer>> observerType;
    private final Supplier<SoundEvent> pulse;
    private final Supplier<SoundEvent> scare;
    /**
     * Everyone currently in the gallery. Held whether or not anything has been placed
     * yet, because the grace period is counted from when they arrived and not from when
     * the first thing appears.
     */
    private final Map<UUID, Visit> visits = new HashMap<>();

    public GalleryPresence(GalleryConfig config, ApproachConfig approachConfig,
                           Supplier<EntityType<Observer>> observerType,
                           Supplier<SoundEvent> pulse, Supplier<SoundEvent> scare) {
        this.config = Objects.requireNonNull(config, "config");
        this.approachConfig = Objects.requireNonNull(approachConfig, "approachConfig");
        this.observerType = Objects.requireNonNull(observerType, "observerType");
        this.pulse = Objects.requireNonNull(pulse, "pulse");
        this.scare = Objects.requireNonNull(scare, "scare");
    }

    /** Advances this player's visit by one tick. */
    public void tick(ServerPlayer player) {
        // Either switch being off freezes every visit where it stands; nothing is placed, counted
        // or removed until both are on again.
        if (!config.observerEnabled() || !approachConfig.enabled()) {
            return;
        }

        ServerLevel hall = player.m_284548_();
        // The first tick in the hall creates the visit, so the sweep and the grace period both
        // start from arrival.
        Visit visit = visits.computeIfAbsent(player.m_20148_(), id -> begin(player, hall));
        // A finished visit stays in the map, so no second Observer appears until dismiss forgets
        // the player.
        if (visit.over) {
            return;
        }

        if (visit.standing == null) {
            // The placement retries every tick once the wait has run out, because a failed place
            // leaves due unchanged.
            if (hall.m_46467_() >= visit.due) {
                place(player, hall, visit);
            } else {
                count(hall, visit);
            }
            return;
        }

        // If the Observer is gone by any other route, the visit ends for good rather than placing
        // another.
        if (!visit.standing.m_6084_()) {
            visit.over = true;
            return;
        }

        // Only once the wait has run out.
        if (!visit.approach.isNoticed() && hall.m_46467_() >= visit.due) {
            // A noticed Observer is left alone however long it has stood; only an unnoticed one is
            // moved.
            elsewhere(player, visit);
        }
    }

    /** Logs the remaining wait whenever it crosses into a new {@link #SPEAK_EVERY}-tick step. */
    private void count(ServerLevel hall, Visit visit) {
        long left = visit.due - hall.m_46467_();
        // spoke starts at -1, so the first call always logs. With 250 ticks left the step is 2;
        // the next lines come at 199 (step 1) and 99 (step 0).
        if (left / SPEAK_EVERY == visit.spoke) {
            return;
        }
        visit.spoke = left / SPEAK_EVERY;
        ObserverDebug.log("gallery: {} ticks before it is anywhere in here", left);
    }

    /** The wait starts when the player arrives. */
    private Visit begin(ServerPlayer player, ServerLevel hall) {
        // The sweep runs only here, once per visit. Observers appearing later inside the radius
        // are not cleared.
        sweep(player, hall);
        Visit visit = new Visit();
        visit.due = hall.m_46467_() + config.graceTicks();
        ObserverDebug.log("gallery: {} has the place to themselves for {} ticks",
                player.m_36316_().getName(), config.graceTicks());
        return visit;
    }

    /** A second visit must not inherit whoever was left standing from the first. */
    private void sweep(ServerPlayer player, ServerLevel hall) {
        for (Observer left : hall.m_45976_(Observer.class,
                new AABB(player.m_20183_()).m_82400_(SWEEP))) {
            // Another visitor's Observer, still standing for them, was not left over.
            if (visits.values().stream().anyMatch(visit -> visit.standing == left)) continue;
            left.m_146870_();
            ObserverDebug.log("gallery: cleared one left standing from a previous visit");
        }
    }

    private void place(ServerPlayer player, ServerLevel hall, Visit visit) {
        Optional<Vec3> spot = Footwork.nearPlayer(hall, player,
                observerType.get().m_20679_(), config.maxDistance(), config.minDistance());
        // due is not moved, so the next tick searches for a spot again.
        if (spot.isEmpty()) {
            ObserverDebug.log("gallery: nowhere behind {} it could stand unseen and be found again",
                    player.m_36316_().getName());
            return;
        }

        Observer observer = observerType.get().m_20615_(hall);
        // This is also retried next tick, for the same reason.
        if (observer == null) {
            return;
        }

        Vec3 at = spot.get();
        float yaw = SightingService.yawTowards(player, at.f_82479_, at.f_82481_);
        observer.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, yaw, 0.0f);
        observer.m_5616_(yaw);
        observer.m_5618_(yaw);

        // The Approach is attached before the Observer is added to the level, so it carries one
        // from its first tick there.
        visit.approach = new Approach(player.m_20148_(), approachConfig, pulse, scare);
        observer.beginApproach(visit.approach);
        hall.m_7967_(observer);
        visit.standing = observer;

        // The clock restarts here, now counting the gallery's patience.
        visit.due = hall.m_46467_() + config.patienceTicks();

        ObserverDebug.log("gallery: it is standing at {} {} {}, {} blocks behind {}",
                Math.round(at.f_82479_), Math.round(at.f_82480_), Math.round(at.f_82481_),
                Math.round(player.m_20182_().m_82554_(at)), player.m_36316_().getName());
    }

    /** Removes an unnoticed Observer; with the wait cleared, a new one is placed next tick. */
    private void elsewhere(ServerPlayer player, Visit visit) {
        visit.standing.m_146870_();
        visit.standing = null;
        visit.approach = null;
        // Zero is always in the past, so the next tick goes straight to place.
        visit.due = 0L;
        ObserverDebug.log("gallery: {} never looked at it; it is not where it was",
                player.m_36316_().getName());
    }

    /** Forgets the player so a later visit starts clean, removing anything still standing. */
    public void dismiss(ServerPlayer player) {
        // Removing the entry means the next visit runs begin again, with a sweep and a fresh grace
        // period.
        Visit visit = visits.remove(player.m_20148_());
        if (visit != null && visit.standing != null) {
            visit.standing.m_146870_();
            ObserverDebug.log("gallery: {} got out; it is not following them",
                    player.m_36316_().getName());
        }
    }

    /** Mutable because it changes while the player is still in the hall. */
    private static final class Visit {
        private long due;
        private long spoke = -1L;

        private Observer standing;
        private Approach approach;
        private boolean over;
    }
}
