package com.mimero.world;

import com.mimero.config.DreamConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.core.bootstrap.ModComponent;
import com.mimero.data.voice.VoiceLine;
import com.mimero.data.voice.VoiceLines;
import com.mimero.data.voice.VoicePool;
import com.mimero.engine.EventContext;
import com.mimero.entity.mob.Observer;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ObserverProfileCapability;
import com.mimero.profile.ProfileFlag;
import com.mimero.stage.Stage;
import com.mimero.voice.VoiceRuntime;
import com.mimero.voice.VoiceService;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The slumber loop: sleep into the dream, meet the watcher, then wake where you fell asleep.
 */
public final class DreamComponent implements ModComponent {

    /** The dream opens to those who have reached at least this stage. */
    private static final Stage DREAMS_FROM = Stage.DREAMS;

    /** The voice pool spoken when a dreamer reaches the watcher. */
    private static final ResourceLocation VOICE =
            new ResourceLocation("curator", "dream");

    /**
     * Both fields are required, and the constructor rejects null for either.
     */
    private final DreamConfig config;
    private final Supplier<EntityType<Observer>> observerType;

    /**
     * Dreamer → the dimension and position they left from. An entry is removed on waking.
     */
    private final Map<UUID, WakePoint> wakePoints = new HashMap<>();
    /** Dreamer → game time at which they went under, to measure their time under. */
    private final Map<UUID, Long> dreaming = new HashMap<>();

    public DreamComponent(DreamConfig config, Supplier<EntityType<Observer>> observerType) {
        this.config = Objects.requireNonNull(config, "config");
        this.observerType = Objects.requireNonNull(observerType, "observerType");
    }

    /**
     * Both maps are emptied so that no dreamer or wake point carries over into the next session.
     */
    @Override
    public void sessionEnded() {
        wakePoints.clear();
        dreaming.clear();
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
        MinecraftForge.EVENT_BUS.addListener(this::onWakeUp);
        MinecraftForge.EVENT_BUS.addListener(this::onPlayerTick);
    }

    // ---- sleep -------------------------------------------------------------

    private void onWakeUp(PlayerWakeUpEvent event) {
        // Immediate wakes and non-server players never lead into the dream.
        if (event.wakeImmediately() || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (!config.enabled()) return;

        Level level = player.m_9236_();
        // Waking inside the dream must not send the player under a second time or overwrite their
        // wake point.
        if (level.m_46472_().equals(DreamWorld.DREAM)) return; // already dreaming

        // If the dream dimension is absent, sleep ends normally.
        ServerLevel dream = player.f_8924_.m_129880_(DreamWorld.DREAM);
        if (dream == null) return;

        // When everyone online sleeps at once, all of them go under together, each at their own
        // arrival point. A lone sleeper takes the ordinary roll below.
        if (sharedNight(player)) {
            // A shared night skips both the eligibility check and the chance roll, and it takes
            // every player who is not already under.
            takeEveryoneUnder(player, dream);
            return;
        }

        player.getCapability(ObserverProfileCapability.TOKEN).ifPresent(profile -> {
            if (!eligible(profile)) return;

            // A fresh roll is made on every wake and compared against config.chance().
            if (player.m_217043_().m_188500_() < config.chance()) {
                // Taken under; the flag keeps this to once per player.
                profile.setFlag(ProfileFlag.HAS_DREAMED, true);
                // A lone sleeper always takes the single central arrival.
                BlockPos start = DreamWorld.arrivalFor(0, 1);
                takeUnder(player, dream, start);
                ObserverDebug.log("dream: {} slept, and did not wake in the morning", player.m_36316_().getName());
            }
        });
    }

    /** Whether at least two players are online and every one besides the waking one is asleep. */
    private static boolean sharedNight(ServerPlayer waking) {
        // A lone player can never make a shared night, even while asleep.
        List<ServerPlayer> everyone = waking.f_8924_.m_6846_().m_11314_();
        if (everyone.size() < 2) return false;
        for (ServerPlayer player : everyone) {
            // The waking player is excluded because it is the one raising the event.
            if (player != waking && !player.m_5803_()) return false;
        }
        return true;
    }

    /** Every player not already in the dream goes under, each at a separate arrival point. */
    private void takeEveryoneUnder(ServerPlayer waking, ServerLevel dream) {
        List<ServerPlayer> everyone = waking.f_8924_.m_6846_().m_11314_();
        int taken = 0;
        // Players already in the dream keep their original wake point and are not counted.
        for (ServerPlayer player : everyone) {
            if (player.m_9236_().m_46472_().equals(DreamWorld.DREAM)) continue; // already under
            // The flag is set here too, so a later solo sleep is refused by eligible().
            player.getCapability(ObserverProfileCapability.TOKEN)
                    .ifPresent(profile -> profile.setFlag(ProfileFlag.HAS_DREAMED, true));
            // Only players newly taken advance the index. The total stays the whole online count,
            // so the arrival points are always spaced for everyone online.
            takeUnder(player, dream, DreamWorld.arrivalFor(taken, everyone.size()));
            taken++;
        }
        ObserverDebug.log("dream: the whole server slept — {} went under, none of them together", taken);
    }

    /** Dream only once, and only from {@link #DREAMS_FROM} on. */
    private boolean eligible(ObserverProfile profile) {
        return profile.stage().isAtLeast(DREAMS_FROM) && !profile.flag(ProfileFlag.HAS_DREAMED);
    }

    /** Remember where the player fell asleep, then carry them into the dream. */
    private void takeUnder(ServerPlayer player, ServerLevel dream, BlockPos arrival) {
        // The wake point must be recorded before entering, because entering moves the player into
        // the dream. A second call for the same player overwrites the earlier point.
        wakePoints.put(player.m_20148_(), new WakePoint(player.m_9236_().m_46472_(), player.m_20183_()));
        dreaming.put(player.m_20148_(), player.m_9236_().m_46467_());

        DreamWorld.enter(player, dream, observerType, arrival);
    }

    // ---- the dream's length ------------------------------------------------

    private void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // This runs once per tick and only in the END phase, so each dreamer is checked once.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;

        Long since = dreaming.get(player.m_20148_());
        // Players who were never taken under are not tracked here and are ignored.
        if (since == null) return;
        if (!player.m_9236_().m_46472_().equals(DreamWorld.DREAM)) return; // already up

        // A dreamer who comes within reach of the watcher hears its line and wakes.
        if (player.m_20182_().m_82509_(DreamWorld.WATCHER.m_252807_(), DreamWorld.WATCHER_REACH)) {
            // The line is spoken first and the player is woken after it. A missing voice still
            // wakes the player.
            speak(player);
            wakeUp(player);
            ObserverDebug.log("dream: {} tried to reach the watcher — woke", player.m_36316_().getName());
            return;
        }

        // Elapsed time is now − since. For example, going under at 1000 with a duration of 600
        // wakes the player at 1600 or later.
        if (player.m_9236_().m_46467_() - since < config.durationTicks()) return;
        wakeUp(player);
        ObserverDebug.log("dream: {} woke — the dream ran out", player.m_36316_().getName());
    }

    /** Speak the watcher's line — through the voice layer when it is up, in the log when not. */
    private void speak(ServerPlayer player) {
        VoiceService service = VoiceRuntime.get();
        VoicePool pool = VoiceLines.catalog().get(VOICE);
        // A missing service or pool only logs. The player is still woken by the caller.
        if (service == null || pool == null) {
            ObserverDebug.log("dream: no voice — service={}, pool {}={}", service != null, VOICE, pool != null);
            return;
        }
        player.getCapability(ObserverProfileCapability.TOKEN).ifPresent(profile -> {
            VoiceLine picked = pool.pick(player.m_217043_());
            if (picked == null) {
                ObserverDebug.log("dream: no voice — the pool picked nothing");
                return;
            }
            // The line is delivered to this dreamer alone.
            boolean delivered = service.speak(picked,
                    new EventContext(player, profile, player.m_9236_().m_46467_(),
                            System.currentTimeMillis(), player.m_217043_()),
                    List.of(player));
            ObserverDebug.log("dream: voice {} — {}", picked.id(), delivered ? "spoken" : "suppressed");
        });
    }

    private void wakeUp(ServerPlayer player) {
        // Both entries are removed first, so the tick handler stops tracking this player.
        dreaming.remove(player.m_20148_());
        WakePoint point = wakePoints.remove(player.m_20148_());

        // Back to where the player fell asleep, if that dimension is still there.
        ServerLevel back = point == null
                ? null
                : player.f_8924_.m_129880_(point.dimension());
        // The wake point stores a dimension key rather than a level. A dimension that no longer
        // resolves falls through to the respawn point.
        if (back != null) {
            DreamWorld.wake(player, back, point.pos());
            return;
        }

        // Otherwise the respawn point, and failing that the overworld spawn.
        ServerLevel respawnLevel = player.f_8924_.m_129880_(player.m_8963_());
        BlockPos respawnPos = player.m_8961_();
        // The respawn level and position can each be null, and both are required here.
        if (respawnLevel != null && respawnPos != null) {
            DreamWorld.wake(player, respawnLevel, respawnPos);
            return;
        }

        // This is the last resort, so there is always somewhere to wake.
        ServerLevel overworld = player.f_8924_.m_129783_();
        DreamWorld.wake(player, overworld, overworld.m_220360_());
    }

    // ---- /curator dream ----------------------------------------------------

    private void onRegisterCommands(RegisterCommandsEvent event) {
        // The command is registered under "curator", and the source must pass m_6761_(2).
        event.getDispatcher().register(Commands.m_82127_("curator")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("dream").executes(this::toggleDream)));
    }

    /** A guaranteed trip under and back — the dream with the dice left out. */
    private int toggleDream(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The command acts on the source's own player.
        ServerPlayer player = context.getSource().m_81375_();

        // Inside the dream the command wakes the player through the same path as the tick handler.
        if (player.m_9236_().m_46472_().equals(DreamWorld.DREAM)) {
            wakeUp(player);
            context.getSource().m_288197_(() -> Component.m_237113_("You wake up."), false);
            return 1;
        }

        ServerLevel dream = player.f_8924_.m_129880_(DreamWorld.DREAM);
        if (dream == null) {
            context.getSource().m_81352_(Component.m_237113_("The dream dimension is not loaded."));
            return 0;
        }

        // The command skips the eligibility check, the chance roll and the HAS_DREAMED flag, so it
        // can be repeated freely.
        BlockPos start = DreamWorld.arrivalFor(0, 1);
        takeUnder(player, dream, start);
        context.getSource().m_288197_(() -> Component.m_237113_("You fall asleep."), false);
        // Brigadier treats 1 as success and 0 as failure.
        return 1;
    }

    /**
     * The player's position in the dimension they fell asleep in.
     */
    private record WakePoint(ResourceKey<Level> dimension, BlockPos pos) {}
}
