package com.mimero.night;

import com.mimero.config.NightVisitConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.core.Surfaces;
import com.mimero.entity.mob.Observer;
import com.mimero.entity.mob.ObserverPose;
import com.mimero.hunt.HuntRuntime;
import com.mimero.hunt.HuntService;
import com.mimero.net.OneSidedView;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * What the Observer does once it is no longer waiting outside a sheltering player.
 *
 * After {@code breakInTicks} since the visitor arrived, it breaks through the opening it
 * found (if any) and starts a hunt from there. Once the player is out from under a roof, or
 * nothing nearby is hunting any more, the hunters around them are removed, the player is let
 * go for the rest of the Night and a single watcher is left standing in front of them.
 */
public final class BreakIn {

    private final NightVisitConfig config;
    private final Supplier<EntityType<Observer>> observerType;

    /** Players whose shelter has been broken into. */
    private final Set<UUID> entered = new HashSet<>();
    /** Players already let go; nothing more happens to them this Night. */
    private final Set<UUID> finished = new HashSet<>();

    public BreakIn(NightVisitConfig config, Supplier<EntityType<Observer>> observerType) {
        this.config = Objects.requireNonNull(config, "config");
        this.observerType = Objects.requireNonNull(observerType, "observerType");
    }

    /** Whether it has broken in on this player yet. */
    public boolean hasEntered(ServerPlayer player) {
        return entered.contains(player.m_20148_());
    }

    /** Whether this player has been let go for the rest of the Night. */
    public boolean hasFinished(ServerPlayer player) {
        return finished.contains(player.m_20148_());
    }

    /**
     * Run once per player per level tick. {@code sinceArrival} is how long ago the visitor
     * arrived at the player.
     */
    public void tick(ServerPlayer player, long sinceArrival, Openings.Opening standing) {
        // A player let go stays untouched until forget clears them at the end of the Night.
        if (finished.contains(player.m_20148_())) return;

        if (!entered.contains(player.m_20148_())) {
            // With breakInTicks 200, it breaks in on the tick where sinceArrival reaches 200.
            if (sinceArrival < config.breakInTicks()) return;
            // enter may return without marking the player entered (open sky), so this is retried
            // every tick.
            enter(player, standing);
            return;
        }

        // Out under the open sky, or nothing nearby hunting them any more: let them go.
        if (player.m_284548_().m_45527_(player.m_20183_()) || !stillHunting(player)) {
            // Also runs when no hunt began at all: with nothing hunting nearby, the tick after
            // entering lets the player go.
            release(player);
        }
    }

    /** Whether any Observer near the player is still hunting. */
    private boolean stillHunting(ServerPlayer player) {
        // The box is grown by twice windowRadius on each side. release sweeps the same box, so the
        // Observers checked are the ones removed.
        AABB around = player.m_20191_().m_82400_(config.windowRadius() * 2);
        for (Observer observer : player.m_284548_().m_45976_(Observer.class, around)) {
            if (observer.isHunting()) return true;
        }
        return false;
    }

    /** A Night has ended, and so has the break-in state for it. */
    public void forget(ServerPlayer player) {
        entered.remove(player.m_20148_());
        finished.remove(player.m_20148_());
    }

    private void enter(ServerPlayer player, @Nullable Openings.Opening opening) {
        ServerLevel level = player.m_284548_();
        // Out in the open there is nothing to break into.
        if (level.m_45527_(player.m_20183_())) return;

        // Marked before the hunt starts, so the visitor stops being ticked even if no hunt begins.
        entered.add(player.m_20148_());
        // With no opening, the hunt starts at the player's own position.
        BlockPos from = opening != null ? opening.pos() : player.m_20183_();

        if (opening != null) shatter(player, opening);

        HuntService hunt = HuntRuntime.get();
        // No hunt service installed means no hunt, and the entry is still recorded.
        boolean began = hunt != null && hunt.beginAt(player, from, config.breakInStandTicks(),
                config.breakInSpeed(), ObserverPose.ENTERING, config.breakInDamage());
        ObserverDebug.log("black_night: it is inside for {} (window={}, hunt={}, budget={})",
                player.m_36316_().getName(), opening == null ? "none" : opening.pos(), began,
                config.breakInDamage());
    }

    /**
     * Breaks a hole {@code breakWidth} wide and {@code breakHeight} tall through the opening,
     * centred on it, and plays the breaking sound to the player.
     */
    private void shatter(ServerPlayer player, Openings.Opening opening) {
        ServerLevel level = player.m_284548_();
        BlockPos pane = opening.pos();
        Direction across = opening.outward().m_122427_();
        // With breakWidth 3 the loop spans -1..1, three blocks. With 4 it spans -2..1, four
        // blocks.
        int half = config.breakWidth() / 2;
        // Across the opening's face, from the found block upwards; nothing is dropped.
        for (int side = -half; side < config.breakWidth() - half; side++) {
            // From the found block upwards, breakHeight blocks in each column.
            for (int up = 0; up < config.breakHeight(); up++) {
                level.m_46961_(pane.m_5484_(across, side).m_6630_(up), false);
            }
        }
        OneSidedView.playSound(player, BuiltInRegistries.f_256894_.m_263177_(SoundEvents.f_11983_),
                SoundSource.BLOCKS, Vec3.m_82512_(pane), config.knockVolume(), 0.7f, player.m_217043_().m_188505_());
    }

    /**
     * Removes every Observer around the player, marks them let go for the rest of the Night
     * and leaves a watcher behind.
     */
    private void release(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        AABB around = player.m_20191_().m_82400_(config.windowRadius() * 2);
        // Every Observer in the box is removed, hunting or not.
        for (Observer hunter : level.m_45976_(Observer.class, around)) hunter.m_146870_();
        entered.remove(player.m_20148_());
        // Moving the player from entered to finished makes tick return early and hasEntered report
        // false.
        finished.add(player.m_20148_());
        // Spawned after the sweep, so the watcher is not caught by it.
        watchFrom(player, level);
        ObserverDebug.log("black_night: {} got out from under the roof — it let them go",
                player.m_36316_().getName());
    }

    /**
     * Spawns a single Observer {@code releaseDistance} out in front of the player, on the
     * ground and facing them, watching for {@code releaseWatchTicks}.
     */
    private void watchFrom(ServerPlayer player, ServerLevel level) {
        Observer watcher = observerType.get().m_20615_(level);
        // If the type yields no entity, nobody is left watching.
        if (watcher == null) return;
        // Yaw in degrees to radians.
        float angle = player.m_146908_() * 0.017453292f;
        double distance = config.releaseDistance();
        // Offsets the spawn point releaseDistance blocks along the player's facing. With a
        // distance of 5 it stands five blocks ahead.
        double x = player.m_20185_() - Mth.m_14031_(angle) * distance;
        double z = player.m_20189_() + Mth.m_14089_(angle) * distance;
        // A yaw of player + 180 degrees turns the watcher back toward the player. Its height is
        // the ground surface at that column.
        watcher.m_7678_(x, Surfaces.groundY(level, Mth.m_14107_(x), Mth.m_14107_(z)), z, player.m_146908_() + 180f, 0f);
        watcher.beginSighting(config.releaseWatchTicks());
        level.m_7967_(watcher);
    }
}
