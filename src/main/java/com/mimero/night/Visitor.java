package com.mimero.night;

import com.mimero.config.NightVisitConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.data.voice.VoiceLine;
import com.mimero.data.voice.VoiceLines;
import com.mimero.data.voice.VoiceMood;
import com.mimero.data.voice.VoicePool;
import com.mimero.entity.mob.Observer;
import com.mimero.net.OneSidedView;
import com.mimero.voice.VoiceRuntime;
import com.mimero.voice.VoiceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The nights something comes to the window.
 *
 * <p>It comes to where the player actually is: a glass window near them
 * ({@link Openings}) if there is one, a closed door otherwise. At a window it
 * makes no knock. At a door it knocks, the sound played at the door itself.
 *
 * <p>It is placed with {@linkplain Observer#beginVigil a vigil} that carries it
 * out again.
 *
 * <p>The clock is an in-memory game-time value and does not survive a reload.
 */
public final class Visitor {

    private static final ResourceLocation KNOCK =
            new ResourceLocation("curator", "door_knock");

    /** The line the house speaks when it comes. */
    private static final ResourceLocation VOICE =
            new ResourceLocation("curator", "black_night");

    private final NightVisitConfig config;
    private final Supplier<EntityType<Observer>> observerType;

    /**
     * Per-player state, keyed by UUID and held only in memory. An entry stays until forget or
     * clearSession removes it.
     */
    private final Map<UUID, Watch> watches = new HashMap<>();

    public Visitor(NightVisitConfig config, Supplier<EntityType<Observer>> observerType) {
        this.config = Objects.requireNonNull(config, "config");
        this.observerType = Objects.requireNonNull(observerType, "observerType");
    }

    /**
     * Advances one player's clock and acts if it has run out.
     */
    public void tick(ServerPlayer player, long gameTime) {
        // The first visit is timed from the first tick this player is seen, not from world start.
        // For example, first seen at 5000 with firstVisitTicks 1200 gives a visit at 6200.
        Watch watch = watches.computeIfAbsent(
                player.m_20148_(),
                id -> new Watch(gameTime + config.firstVisitTicks()));

        // A negative arrivedAt means no visit yet, and only then is the visit clock read. Nothing
        // here resets arrivedAt, so one Watch gets one visit.
        if (watch.arrivedAt < 0L) {
            if (gameTime >= watch.nextVisitAt) arrive(player, watch, gameTime);
            return;
        }

        // A door visit works through its knocks on the way. A window has none.
        if (watch.knocksLeft > 0 && gameTime >= watch.nextKnockAt) {
            // Knocks repeat every knockGapTicks until knocksLeft reaches zero.
            knock(player, watch, gameTime);
        }
    }

    /**
     * The opening of this player's standing visit, or {@code null} if they have
     * none.
     */
    @Nullable
    public Openings.Opening openingFor(ServerPlayer player) {
        Watch watch = watches.get(player.m_20148_());
        return watch == null ? null : watch.opening;
    }

    /**
     * The house speaks its catalogued line to the player, if a voice service
     * and the line are both available.
     */
    private void speak(ServerPlayer player, long gameTime) {
        VoiceService voice = VoiceRuntime.get();
        VoicePool pool = VoiceLines.catalog().get(VOICE);
        if (voice == null || pool == null) {
            // No voice service or no catalogued line: stay silent.
            return;
        }
        // pick may give no line, and then nothing is said.
        VoiceLine line = pool.pick(player.m_217043_(), VoiceMood.NEARBY);
        if (line != null) voice.speak(line, player, gameTime, List.of(player));
    }

    /**
     * Whether any vigil Observer is still standing near {@code player}.
     */
    public boolean stillThere(ServerPlayer player) {
        // Searches four times windowRadius, twice the box knock uses. Radius 6 gives 24 blocks.
        AABB around = player.m_20191_().m_82400_(config.windowRadius() * 4.0);
        return !player.m_284548_()
                .m_6443_(Observer.class, around, Observer::isVigil)
                .isEmpty();
    }

    /**
     * When this player's current visit began (game time), or {@code -1} if they
     * have none.
     */
    public long arrivedAt(ServerPlayer player) {
        Watch watch = watches.get(player.m_20148_());
        return watch == null ? -1L : watch.arrivedAt;
    }

    /** Forgets {@code player}. */
    public void forget(ServerPlayer player) {
        watches.remove(player.m_20148_());
    }

    private void arrive(ServerPlayer player, Watch watch, long gameTime) {
        int radius = config.windowRadius();

        // A window first; the door is what is left.
        Openings.Opening window = Openings.window(player, radius);
        // A window always wins over a door when both are in range.
        Openings.Opening opening = window != null ? window : Openings.door(player, radius);

        if (opening == null) {
            // No house near enough — a player out in the open. Try again later
            // rather than standing in the wilderness.
            watch.nextVisitAt = gameTime + config.visitGapTicks();
            return;
        }

        // A failed placement waits out the same gap as having no opening.
        if (!place(player, opening)) {
            watch.nextVisitAt = gameTime + config.visitGapTicks();
            return;
        }

        // Set only after placement succeeds, so a failed arrival keeps tick in the waiting branch.
        watch.arrivedAt = gameTime;
        watch.opening = opening;

        // The line goes as it arrives, at a window as well as at a door.
        speak(player, gameTime);

        // Only a door visit gets knocks. At a window knocksLeft stays 0, so tick does nothing
        // after arrival.
        if (window == null) {
            watch.knocksLeft = config.knocks();
            // The first knock comes one gap after arrival, not at arrival.
            watch.nextKnockAt = gameTime + config.knockGapTicks();
            // Remembered for the knocks to come.
            watch.knockAt = opening.pos();
        }

        ObserverDebug.log("black_night: it is at {}'s {} at {} — and it is staying",
                player.m_36316_().getName(),
                window != null ? "window" : "door",
                opening.pos());
    }

    /**
     * Raises the Observer just outside the opening and starts its vigil, so that
     * it will carry itself out.
     */
    private boolean place(ServerPlayer player, Openings.Opening opening) {
        ServerLevel level = player.m_284548_();
        Observer observer = observerType.get().m_20615_(level);
        // A null entity makes this return false, and the caller then retries after visitGapTicks.
        if (observer == null) {
            return false;
        }

        // One block outward from the opening, set back by the standoff, with its
        // eyes at the middle of the opening block plus the configured nudge.
        BlockPos out = opening.pos().m_121945_(opening.outward());
        double eyes = opening.pos().m_123342_() + 0.5;
        // Opening y 64, eye height 1.6 and nudge 0.2 give eyes at 64.5 and feet at 63.1.
        double feet = eyes - observer.m_20192_() + config.windowNudge();
        double back = config.windowStandoff();

        // Out at x 10 with an outward component of 1 and a standoff of 0.3 gives x 10.8. A
        // component of 0 leaves the block centre.
        double x = out.m_123341_() + 0.5 + opening.outward().m_122429_() * back;
        double z = out.m_123343_() + 0.5 + opening.outward().m_122431_() * back;

        observer.m_7678_(x, feet, z, opening.outward().m_122424_().m_122435_(), 0.0F);
        // No gravity: it keeps the height it was placed at.
        observer.m_20242_(true);
        // The vigil lasts breakInTicks plus visitTicks.
        observer.beginVigil(config.breakInTicks() + config.visitTicks());

        // The log runs whether or not the spawn was accepted. Only the return value tells arrive.
        boolean placed = level.m_7967_(observer);
        ObserverDebug.log("black_night: placed at y={} for a sill at y={} (eye height {}, nudge {})",
                String.format("%.2f", feet), opening.pos().m_123342_(),
                String.format("%.2f", observer.m_20192_()), config.windowNudge());
        return placed;
    }

    /**
     * Knocks once: the knock animation on every vigil nearby, and the knock
     * sound at the door, sent through {@link OneSidedView}.
     */
    private void knock(ServerPlayer player, Watch watch, long gameTime) {
        BlockPos at = watch.knockAt;

        // Every vigil Observer in the box knocks, not only the one placed for this player.
        for (Observer standing : player.m_284548_().m_6443_(
                Observer.class,
                player.m_20191_().m_82400_(config.windowRadius() * 2),
                Observer::isVigil)) {
            standing.triggerAnim("gestures", "knock");
        }

        // knockAt is set only in the door branch of arrive.
        if (at != null) {
            OneSidedView.playSound(player,
                    BuiltInRegistries.f_256894_.m_263177_(knockSound()),
                    SoundSource.BLOCKS,
                    Vec3.m_82512_(at),
                    config.knockVolume(),
                    config.knockPitch(),
                    player.m_217043_().m_188505_());
        }

        // Counted even when no sound was played, so the knock schedule always ends.
        watch.knocksLeft--;
        watch.nextKnockAt = gameTime + config.knockGapTicks();
    }

    private static SoundEvent knockSound() {
        SoundEvent knock = BuiltInRegistries.f_256894_.m_7745_(KNOCK);
        // Falls back to a vanilla sound when curator:door_knock is not registered.
        return knock != null ? knock : SoundEvents.f_12634_;
    }

    /** Per-player clock, standing visit and knock plan. In-memory only. */
    private static final class Watch {

        /**
         * Game time of the next attempt. It is read only while arrivedAt is negative.
         */
        private long nextVisitAt;

        /** Game time the visit began, or {@code -1} when not yet. */
        private long arrivedAt = -1L;

        /** Where it stands tonight, once it has come. */
        private Openings.Opening opening;

        private long nextKnockAt;
        private int knocksLeft;

        /** Where a door visit knocks. */
        private BlockPos knockAt;

        private Watch(long firstVisitAt) {
            this.nextVisitAt = firstVisitAt;
        }
    }

    /**
     * Forgets every per-player clock and standing visit.
     */
    public void clearSession() {
        // Visits in progress lose their knocks, and every player's clock starts over on the next
        // tick.
        watches.clear();
    }
}
