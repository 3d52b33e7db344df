package com.mimero.structure;

import com.mimero.core.ObserverDebug;
import com.mimero.data.voice.VoiceLine;
import com.mimero.data.voice.VoiceLines;
import com.mimero.data.voice.VoicePool;
import com.mimero.engine.EventContext;
import com.mimero.entity.mob.Observer;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ObserverProfileCapability;
import com.mimero.profile.ProfileFlag;
import com.mimero.voice.VoiceRuntime;
import com.mimero.voice.VoiceService;
import com.mimero.world.GalleryErrand;
import com.mimero.world.GalleryPresence;
import com.mimero.world.GalleryWorld;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Watches players in and around the gallery. Inside, it ticks the {@link GalleryPresence} and the
 * {@link GalleryErrand} and notices when the player leaves; outside, it watches the remembered doorway and draws the
 * player in. It also blocks breaking and placing blocks inside the gallery for non-creative players, and reacts when
 * an exhibit's case is broken.
 */
public final class GalleryWatcher {

    /** The voice pool spoken when the player breaks open a case. */
    private static final ResourceLocation BROKEN_VOICE = new ResourceLocation("curator", "gallery");

    /** The voice pool spoken the moment a player first walks into the gallery. */
    private static final ResourceLocation ENTRY_VOICE = new ResourceLocation("curator", "gallery_entry");

    /** Server ticks between checks. */
    private static final int ENTRY_CHECK_TICKS = 20;

    /** Horizontal inset of the doorway sensor from the remembered gallery bounds. */
    private static final double ENTRY_INSET = 3;

    /** How far around a broken case block to look for exhibits. */
    private static final double CASE_REACH = 3;

    /** Horizontal reach of the darkening around a broken case. */
    private static final int DARKEN_REACH = 22;

    /** Players who have left the gallery and not yet stepped out of the doorway sensor — re-entry must wait. */
    private final Set<UUID> justOut = new HashSet<>();

    private final GalleryPresence presence;
    private final GalleryErrand errand;

    public GalleryWatcher(GalleryPresence presence, GalleryErrand errand) {
        this.presence = presence;
        this.errand = errand;
    }

    // ===== The visit =====

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // One check per ENTRY_CHECK_TICKS (20) ticks per player; presence, errand and the doorway
        // are all ticked at this cadence, not every tick.
        if (player.f_19797_ % ENTRY_CHECK_TICKS != 0) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }

        if (GalleryWorld.inside(player)) {
            presence.tick(player);
            GalleryWorld.blueprint().ifPresent(hall -> errand.tick(player, hall));
            // A false result means the player has left. Marking them in justOut stops the doorway
            // from pulling them straight back in on the next check.
            if (!GalleryWorld.tick(player, server, errand.done(player))) {
                presence.dismiss(player);
                errand.forget(player);
                justOut.add(player.m_20148_());
            }
            return;
        }

        // Runs on every check outside the gallery, whether or not this player was ever tracked.
        presence.dismiss(player);
        errand.forget(player);
        // Only a profile that remembers gallery bounds gets a doorway to watch.
        player.getCapability(ObserverProfileCapability.TOKEN).ifPresent(profile ->
                profile.gallery().ifPresent(door -> atDoor(player, profile, server, door)));
    }

    /**
     * Notices the doorway. A player who has just left must step out of the sensor before they are drawn in again,
     * so they are not pulled straight back the moment they leave.
     */
    private void atDoor(ServerPlayer player, ObserverProfile profile, MinecraftServer server, AABB door) {
        // The sensor is the remembered box inset by ENTRY_INSET on both horizontal axes; height is
        // unchanged.
        AABB sensor = door.m_82377_(-ENTRY_INSET, 0, -ENTRY_INSET);
        if (!sensor.m_82390_(player.m_20182_())) {
            // Stepping out of the sensor is the only thing that clears justOut and re-arms entry.
            justOut.remove(player.m_20148_());
            return;
        }
        // Still inside the sensor since leaving, so entry waits until they step out.
        if (justOut.contains(player.m_20148_())) {
            return;
        }
        step(player, profile, server);
    }

    private void step(ServerPlayer player, ObserverProfile profile, MinecraftServer server) {
        if (!GalleryWorld.enter(player, server)) {
            return; // Entry failed; the next check tries again.
        }
        // The flag makes the entry voice play once per profile, while entering itself can repeat.
        if (!profile.flag(ProfileFlag.GALLERY_ENTERED)) {
            profile.setFlag(ProfileFlag.GALLERY_ENTERED, true);
            whisper(player, ENTRY_VOICE);
            ObserverDebug.log("gallery: {} walked in for the first time", player.m_36316_().getName());
        }
    }

    // ===== The cube =====

    /** Non-creative players cannot break blocks inside the gallery. */
    @SubscribeEvent
    public void onGalleryBreak(BlockEvent.BreakEvent event) {
        // Creative players are exempt. The test uses where the player stands, not where the block
        // is.
        if (!(event.getPlayer() instanceof ServerPlayer player) || !GalleryWorld.inside(player) || player.m_7500_()) {
            return;
        }
        event.setCanceled(true);
    }

    /** Non-creative players cannot place blocks inside the gallery. */
    @SubscribeEvent
    public void onGalleryPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !GalleryWorld.inside(player) || player.m_7500_()) {
            return;
        }
        event.setCanceled(true);
    }

    @SubscribeEvent
    public void onBlockBroken(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)
                || !(event.getLevel() instanceof ServerLevel level)
                || !event.getState().m_60713_(Blocks.f_50058_)) {
            return;
        }
        BlockPos broken = event.getPos();
        // Every exhibit within CASE_REACH (3) of the broken block counts, so one break can release
        // several exhibits.
        List<Observer> exhibits = level.m_6443_(Observer.class, new AABB(broken).m_82400_(CASE_REACH),
                Observer::isExhibit);
        if (exhibits.isEmpty()) {
            return; // Not a case; nothing to react to.
        }
        for (Observer exhibit : exhibits) {
            exhibit.m_146870_();
        }
        extinguish(level, broken);
        whisper(player, BROKEN_VOICE);
        ObserverDebug.log("gallery: case opened at {} — exhibit gone, {} block radius darkened", broken,
                DARKEN_REACH);
    }

    /**
     * Replaces every matching light block within {@link #DARKEN_REACH} horizontally and 8 blocks vertically of
     * {@code centre} with air.
     */
    private static void extinguish(ServerLevel level, BlockPos centre) {
        // The scan covers 45 x 17 x 45 positions (DARKEN_REACH 22 each way horizontally, 8 up and
        // down), which is 34,425 lookups in one call.
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockPos.m_121940_(centre.m_7918_(-DARKEN_REACH, -8, -DARKEN_REACH), centre.m_7918_(DARKEN_REACH, 8, DARKEN_REACH))
                .forEach(pos -> {
                    if (level.m_8055_(pos).m_60713_(Blocks.f_50682_)) {
                        // Flag 2 sends the change to clients without neighbour updates, unlike the
                        // 3 used in freeIfBuried.
                        level.m_7731_(pos.m_7949_(), air, 2);
                    }
                });
    }

    /** Speaks a line picked from the given pool to the player alone, if the voice service and the pool exist. */
    private static void whisper(ServerPlayer player, ResourceLocation poolId) {
        VoiceService service = VoiceRuntime.get();
        VoicePool pool = VoiceLines.catalog().get(poolId);
        // A missing service or pool skips the line silently; there is no fallback voice.
        if (service == null || pool == null) {
            return;
        }
        // The profile is needed to build the EventContext, so without the capability nothing is
        // spoken.
        player.getCapability(ObserverProfileCapability.TOKEN).ifPresent(profile -> {
            VoiceLine line = pool.pick(player.m_217043_());
            // A null pick ends the whisper quietly.
            if (line == null) {
                return;
            }
            // The listener list holds only this player, so nobody else hears it.
            service.speak(line, new EventContext(player, profile, player.m_9236_().m_46467_(),
                    System.currentTimeMillis(), player.m_217043_()), List.of(player));
        });
    }
}
