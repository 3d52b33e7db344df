/*
 * Connects the data-driven event system to Forge. One EventManager supplies the catalog to an
 * EventEngine, and an AmbientScheduler and a StageArrival both drive that same engine. On each
 * qualifying server player tick, a fresh EventContext is built and used first for queued pending
 * events, then for the ambient roll. The operator commands build contexts the same way and call
 * the engine or scheduler directly. When a session ends, only the scheduler's per-player cadence
 * is cleared.
 */
package com.mimero.engine;

import com.mimero.command.ObserverStatus;
import com.mimero.config.EngineConfig;
import com.mimero.config.SchedulerConfig;
import com.mimero.core.bootstrap.ModComponent;
import com.mimero.core.signal.SignalBus;
import com.mimero.data.action.EventActions;
import com.mimero.data.condition.EventConditions;
import com.mimero.data.event.EventManager;
import com.mimero.data.trigger.EventTriggers;
import com.mimero.net.ObserverNetwork;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ObserverProfileCapability;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The engine's entry on the list: the data-driven event system — reload listener, definition
 * codecs, action/trigger/condition registries, and the per-player evaluation tick.
 */
public final class EventEngineComponent implements ModComponent {

    private final EngineConfig config;
    private final EventManager manager = new EventManager();
    /**
     * The engine calls the supplier each time it needs the catalog, so it sees whatever the
     * manager holds after the latest reload.
     */
    private final EventEngine engine = new EventEngine(manager::catalog);
    private final AmbientScheduler scheduler;
    /**
     * Arrival events share this engine, so they pass the same stage-window, cooldown and condition
     * checks as every other event.
     */
    private final StageArrival arrival = new StageArrival(engine);
    private final SignalBus signalBus;

    public EventEngineComponent(EngineConfig config, SchedulerConfig schedulerConfig,
                                Predicate<ServerPlayer> silenced, SignalBus signalBus) {
        this.config = Objects.requireNonNull(config, "config");
        this.signalBus = Objects.requireNonNull(signalBus, "signalBus");
        // Field initializers run before the constructor body, so engine is already built when it
        // is handed to the scheduler here.
        this.scheduler = new AmbientScheduler(engine, Objects.requireNonNull(schedulerConfig, "schedulerConfig"),
                silenced);
    }

    @Override
    public void sessionEnded() {
        // Cadence timers do not carry over into the next session.
        scheduler.clearSession();
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        modEventBus.addListener(this::onCommonSetup);
        // Game events on the Forge bus.
        MinecraftForge.EVENT_BUS.addListener(this::onAddReloadListener);
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
        MinecraftForge.EVENT_BUS.addListener(this::onPlayerTick);
        // Fires curator:arrival/<stage> events whenever a stage-advanced signal is published on
        // the bus.
        this.arrival.listenOn(signalBus);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Registries must be populated before any event JSON is parsed.
        event.enqueueWork(() -> {
            EventConditions.bootstrap();
            EventTriggers.bootstrap();
            EventActions.bootstrap();
            ObserverNetwork.bootstrap();
        });
    }

    private void onAddReloadListener(AddReloadListenerEvent event) {
        // Registering the manager as a reload listener is what fills and refreshes the catalog the
        // engine reads.
        event.addListener(manager);
    }

    private void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks arrive in two phases and on both logical sides; this keeps only the server
        // END pass, so work happens at most once per tick.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Throttles evaluation to every pendingCheckIntervalTicks player ticks. For example, with
        // an interval of 20, only ticks 0, 20, 40 and so on proceed; the others return.
        if (player.f_19797_ % config.pendingCheckIntervalTicks() != 0) {
            return;
        }
        // Players without an observer profile capability are skipped entirely.
        player.getCapability(ObserverProfileCapability.TOKEN).ifPresent(profile -> {
            EventContext ctx = context(player, profile);
            // Pending events run first. Anything they fire is recorded in event memory before the
            // scheduler checks ambient eligibility, so a just-fired event is already on cooldown
            // for the ambient roll.
            engine.processPending(ctx);
            scheduler.tick(ctx);
        });
    }

    // ---- commands: /curator status | /curator event fire <id> | /curator event force <id>
    // | /curator event ambient

    private void onRegisterCommands(RegisterCommandsEvent event) {
        // The operator-level requirement sits on the root node, so it covers every subcommand,
        // including status.
        event.getDispatcher().register(Commands.m_82127_("curator")
                .requires(source -> source.m_6761_(2)) // operator-level
                .then(Commands.m_82127_("event")
                        .then(Commands.m_82127_("fire")
                                .then(Commands.m_82129_("id", ResourceLocationArgument.m_106984_())
                                        .suggests(this::suggestEvents)
                                        .executes(this::fireCommand)))
                        .then(Commands.m_82127_("force")
                                .then(Commands.m_82129_("id", ResourceLocationArgument.m_106984_())
                                        .suggests(this::suggestEvents)
                                        .executes(this::forceCommand)))
                        .then(Commands.m_82127_("ambient")
                                .executes(this::ambientCommand)))
                .then(Commands.m_82127_("status")
                        .executes(this::statusCommand)));
    }

    private int fireCommand(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        ResourceLocation id = ResourceLocationArgument.m_107011_(ctx, "id");
        // A player without a profile yields false, which is reported the same way as an ineligible
        // or unknown id.
        boolean fired = player.getCapability(ObserverProfileCapability.TOKEN)
                .map(profile -> engine.tryFire(id, context(player, profile)))
                .orElse(false);
        ctx.getSource().m_288197_(
                () -> Component.m_237113_("Curator event " + id + (fired ? ": fired" : ": not eligible or unknown")), false);
        // Returns 1 or 0 so the command result reflects whether the event ran.
        return fired ? 1 : 0;
    }

    /** Fires the event's action list unconditionally. */
    private int forceCommand(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        ResourceLocation id = ResourceLocationArgument.m_107011_(ctx, "id");
        EventContext context = player.getCapability(ObserverProfileCapability.TOKEN)
                .map(profile -> context(player, profile)).orElse(null);
        // Unlike fire and ambient, force reports a missing profile as an explicit error rather
        // than folding it into a false result.
        if (context == null) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "No Curator profile for " + player.m_7755_().getString()));
            return 0;
        }
        // force skips the stage window, cooldown and conditions. It still goes through run, so it
        // records the fire and starts that event's cooldown.
        boolean fired = engine.force(id, context);
        ctx.getSource().m_288197_(
                () -> Component.m_237113_("Curator event " + id + (fired ? ": forced" : ": no such event")), false);
        // Relay any notes the forced run left behind.
        for (String note : context.notes()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("  — " + note), false);
        }
        return fired ? 1 : 0;
    }

    /** Reports the executing player's observer status (see {@link ObserverStatus}). */
    private int statusCommand(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // Without a profile nothing is sent, yet the command still returns 1.
        player.getCapability(ObserverProfileCapability.TOKEN).ifPresent(profile -> ctx.getSource().m_288197_(
                () -> ObserverStatus.report(context(player, profile), engine), false));
        return 1;
    }

    /** Rolls the ambient scheduler once for the executing player. */
    private int ambientCommand(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // forceOnce bypasses the enabled flag, the silenced predicate, the check interval, the
        // quiet period and the attempt-chance roll. It still starts the hush if a real beat lands.
        boolean fired = player.getCapability(ObserverProfileCapability.TOKEN)
                .map(profile -> scheduler.forceOnce(context(player, profile)))
                .orElse(false);
        ctx.getSource().m_288197_(
                () -> Component.m_237113_("Curator ambient" + (fired ? ": fired an event" : ": no eligible ambient event")), false);
        return fired ? 1 : 0;
    }

    private CompletableFuture<Suggestions> suggestEvents(
            CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        // Suggestions come from the ids of the currently loaded catalog, so they change after each
        // reload.
        return SharedSuggestionProvider.m_82926_(manager.catalog().ids(), builder);
    }

    private EventContext context(ServerPlayer player, ObserverProfile profile) {
        // Each context takes the level's game time, the current wall-clock milliseconds and the
        // player's own random source. It also gets a fresh, empty notes list.
        return new EventContext(player, profile, player.m_9236_().m_46467_(),
                System.currentTimeMillis(), player.m_217043_());
    }
}
