package com.mimero.night;

import java.util.Objects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Enforces what the Black Night forbids to anyone under it; the {@code BlackNightService}
 * answers and these rules enforce.
 *
 * Breaking and placing blocks, movement and chat are left alone.
 */
public final class NightRules {

    private final BlackNightService service;

    public NightRules(BlackNightService service) {
        this.service = Objects.requireNonNull(service, "service");
    }

    /** Whoever was under at the moment they left the world is under now that they are back. */
    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The server still holds the end tick across the logout. This only re-sends what remains.
        if (event.getEntity() instanceof ServerPlayer player) service.resume(player);
    }

    /** Drives each visit forward at the end of every server level tick. */
    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        // END only, so the visits advance once per tick, after the level itself has ticked.
        if (event.phase != TickEvent.Phase.END) return;
        // Client levels hold no Night state.
        if (!(event.level instanceof ServerLevel level)) return;
        service.tickVisits(level);
    }

    /** A covered player interacts with nothing but an {@link com.mimero.entity.mob.Observer}. */
    @SubscribeEvent
    public void onInteract(PlayerInteractEvent.EntityInteract event) {
        // Cancelling stops the interaction from happening at all.
        if (service.blanks(event.getEntity(), event.getTarget())) event.setCanceled(true);
    }

    /** Interacting with part of something is interacting with the thing. */
    @SubscribeEvent
    public void onInteractPart(PlayerInteractEvent.EntityInteractSpecific event) {
        if (service.blanks(event.getEntity(), event.getTarget())) event.setCanceled(true);
    }

    /** Creatures near a covered player do not tick. */
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Cancelling the living tick is what holds the creature still. Players are never frozen.
        if (service.frozen(event.getEntity())) event.setCanceled(true);
    }

    /** A covered player attacks nothing but an Observer. */
    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        if (service.blanks(event.getEntity(), event.getTarget())) event.setCanceled(true);
    }

    /** A covered player cannot sleep; the bed reports {@link Player.BedSleepingProblem#NOT_SAFE}. */
    @SubscribeEvent
    public void onSleep(PlayerSleepInBedEvent event) {
        if (service.isUnder(event.getEntity())) {
            // Setting a problem result refuses the sleep.
            event.setResult(Player.BedSleepingProblem.NOT_SAFE);
        }
    }

    /** No monster joins the server level near a covered player. */
    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        // Only server-side joins are filtered.
        if (event.getLevel().m_5776_()) return;
        // Only monsters are kept out; other creatures still join.
        if (!(event.getEntity() instanceof Monster)) return;
        // Same radius test as frozen.
        if (service.emptiedAwayFrom(event.getEntity())) event.setCanceled(true);
    }
}
