package com.mimero.engine;

import com.mimero.core.ObserverDebug;
import com.mimero.data.action.EventAction;
import com.mimero.data.condition.EventCondition;
import com.mimero.data.event.ArchiveEvent;
import com.mimero.data.event.EventCatalog;
import com.mimero.data.event.EventTier;
import com.mimero.stage.Stage;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/**
 * Turns profile state into event fires.
 *
 * <p>Eligibility = in stage window + not recently fired + every condition passes. Conditions are
 * ANDed.
 */
public final class EventEngine {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Read through the supplier on each call, so a reload takes effect without rebuilding the
     * engine.
     */
    private final Supplier<EventCatalog> catalog;

    public EventEngine(Supplier<EventCatalog> catalog) {
        this.catalog = Objects.requireNonNull(catalog, "catalog");
    }

    /** Fires {@code id} if it is currently eligible for this player; returns whether it ran. */
    public boolean tryFire(ResourceLocation id, EventContext ctx) {
        ArchiveEvent event = catalog.get().get(id);
        if (event == null) {
            LOGGER.warn("Requested unknown event: {}", id);
            return false;
        }
        if (!eligible(id, event, ctx)) {
            return false;
        }
        run(id, event, ctx);
        return true;
    }

    /**
     * The operator override behind {@code curator event force}: run {@code id}'s actions
     * unconditionally — ignoring stage window, cooldown, and conditions. The one check kept is
     * that the id exists.
     */
    public boolean force(ResourceLocation id, EventContext ctx) {
        ArchiveEvent event = catalog.get().get(id);
        if (event == null) {
            LOGGER.warn("Requested unknown event: {}", id);
            return false;
        }
        run(id, event, ctx);
        return true;
    }

    /** Whether the current catalog defines {@code id}. */
    public boolean isDefined(ResourceLocation id) {
        return catalog.get().get(id) != null;
    }

    /**
     * Picks and runs one eligible ambient event, weighted by the event's own weight times its
     * tier weight. Rolls once over the whole candidate set; returns whether an event ran.
     */
    public boolean fireAmbient(EventContext ctx, ToIntFunction<EventTier> tierWeight) {
        EventCatalog current = catalog.get();
        List<ResourceLocation> ids = new ArrayList<>();
        List<ArchiveEvent> events = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        int total = 0;
        // eligibleAmbientIds reads the catalog again, so after a reload an id can be missing from
        // current; such ids are skipped.
        for (ResourceLocation id : eligibleAmbientIds(ctx)) {
            ArchiveEvent event = current.get(id);
            if (event == null) {
                continue;
            }
            // Event weight is floored at 1 and tier weight at 0. Event weight 0 with tier weight 5
            // gives 5, while tier weight 0 excludes the event.
            int weight = Math.max(1, event.weight()) * Math.max(0, tierWeight.applyAsInt(event.tier()));
            if (weight <= 0) {
                continue;
            }
            ids.add(id);
            events.add(event);
            weights.add(weight);
            total += weight;
        }
        if (total <= 0) {
            ObserverDebug.log("ambient: no eligible candidates");
            return false;
        }
        // The roll picks the first candidate whose running weight sum exceeds it. With weights 3
        // and 1 (total 4), rolls 0 to 2 pick the first and roll 3 the second.
        int roll = ctx.random().m_188503_(total);
        for (int i = 0; i < ids.size(); i++) {
            roll -= weights.get(i);
            if (roll >= 0) {
                continue;
            }
            ObserverDebug.log("ambient: chose {} from {} candidate(s) {}", ids.get(i), ids.size(), ids);
            run(ids.get(i), events.get(i), ctx);
            return true;
        }
        return false;
    }

    /** Every ambient event that is currently eligible for this player. */
    public List<ResourceLocation> eligibleAmbientIds(EventContext ctx) {
        EventCatalog current = catalog.get();
        List<ResourceLocation> eligible = new ArrayList<>();
        for (ResourceLocation id : current.ambientIds()) {
            ArchiveEvent event = current.get(id);
            if (event != null && eligible(id, event, ctx)) {
                eligible.add(id);
            }
        }
        return eligible;
    }

    /** Evaluates this profile's pending events once. */
    public void processPending(EventContext ctx) {
        EventCatalog current = catalog.get();
        ctx.profile().pendingEvents().process(pending -> handle(current, pending, ctx));
    }

    /** @return {@code true} if the pending entry should be removed */
    private boolean handle(EventCatalog current, PendingEvent pending, EventContext ctx) {
        // Expiry is checked before the trigger, so an entry whose expire condition fails is
        // dropped even if its trigger is ready.
        if (pending.expire().isPresent() && !pending.expire().get().test(ctx)) {
            return true; // expired: the queued event is dropped
        }
        if (!pending.trigger().ready(ctx, pending)) {
            return false;
        }
        // An unknown or ineligible event is skipped without a note, and the entry is still
        // removed.
        ArchiveEvent event = current.get(pending.eventId());
        if (event != null && eligible(pending.eventId(), event, ctx)) {
            run(pending.eventId(), event, ctx);
        }
        // A trigger that fired against an ineligible event is still done — pending is one-shot.
        return true;
    }

    /**
     * Stops at the first failing check, so conditions after a failing one are not evaluated. A
     * cooldown of 0 or less skips the memory check. Otherwise it is inclusive: cooldown 100 after
     * a fire at tick 1000 blocks through 1100, and 1101 passes.
     */
    private boolean eligible(ResourceLocation id, ArchiveEvent event, EventContext ctx) {
        Stage stage = ctx.profile().stage();
        // The stage window is inclusive at both ends.
        if (!stage.isAtLeast(event.minStage()) || stage.index() > event.maxStage().index()) {
            return false;
        }
        // Cooldown is measured in game ticks.
        if (event.cooldownTicks() > 0
                && ctx.profile().eventMemory().firedWithin(id, event.cooldownTicks(), ctx.gameTime())) {
            return false;
        }
        for (EventCondition condition : event.conditions()) {
            if (!condition.test(ctx)) {
                return false;
            }
        }
        return true;
    }

    private void run(ResourceLocation id, ArchiveEvent event, EventContext ctx) {
        ObserverDebug.log("event fired: {} ({}) for {} [stage {}]",
                id, event.tier().serializedName(), ctx.player().m_36316_().getName(),
                ctx.profile().stage().name());
        // Actions run in list order before the fire is recorded, so an action reading event memory
        // still sees the previous count. If an action throws, the fire is not recorded.
        for (EventAction action : event.actions()) {
            action.run(ctx);
        }
        ctx.profile().eventMemory().record(id, ctx.gameTime());
    }

}
