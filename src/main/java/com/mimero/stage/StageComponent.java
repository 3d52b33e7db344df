/*
 * Runs stage progression for server players and registers the stage command, both through
 * listeners on the Forge game bus. On the end phase of a server player tick, and only when the
 * player's tick counter is a multiple of the configured check interval, it hands that interval to
 * a controller as elapsed time. The controller's only gate is time played. When the profile moves
 * to a new stage, the component logs the change and posts a signal carrying the old and new
 * stages.
 */
package com.mimero.stage;

import com.mimero.command.StageCommand;
import com.mimero.config.StageConfig;
import com.mimero.core.bootstrap.ModComponent;
import com.mimero.core.signal.SignalBus;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ObserverProfileCapability;
import com.mimero.stage.gate.TimePlayedGate;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;

import org.slf4j.Logger;

/**
 * Wires stage progression into the mod: registers the stage command and, on a throttled cadence, ticks each server
 * player's {@link ObserverProfile} through a {@link StageController}, posting a {@link StageAdvancedSignal} when one
 * advances a stage.
 */
public final class StageComponent implements ModComponent {

    private static final Logger LOGGER = LogUtils.getLogger();

    private final StageConfig config;
    private final SignalBus signalBus;
    private final StageController controller;
    private final StageCommand command;

    public StageComponent(StageConfig config, SignalBus signalBus) {
        this.config = Objects.requireNonNull(config, "config");
        this.signalBus = Objects.requireNonNull(signalBus, "signalBus");
        // With only the time-played gate, advancing depends on nothing but the time accrued at the
        // current stage.
        this.controller = new StageController(List.of(new TimePlayedGate(config)));
        this.command = new StageCommand(signalBus);
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        MinecraftForge.EVENT_BUS.addListener(this::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        command.register(event);
    }

    private void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Dropping the start phase and the client side means each player is checked at most once
        // per tick, and only on the server.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Throttle progression checks to the configured interval.
        int interval = config.checkIntervalTicks();
        // With an interval of 20, checks run when the counter is 0, 20, 40 and so on, skipping the
        // 19 ticks in between.
        if ((player.f_19797_ % interval) != 0) {
            return;
        }
        // A player without the profile capability is simply not progressed.
        player.getCapability(ObserverProfileCapability.TOKEN).ifPresent(profile -> advance(player, profile, interval));
    }

    private void advance(ServerPlayer player, ObserverProfile profile, int deltaTicks) {
        // Read before ticking, because the controller changes the profile's stage in place.
        Stage from = profile.stage();
        // Passing the interval as the delta matches the ticks elapsed since the last check, so
        // time in stage grows by 20 per check when the interval is 20.
        if (controller.tick(profile, deltaTicks)) {
            Stage to = profile.stage();
            LOGGER.info("Player {} advanced stage: {} -> {}", player.m_36316_().getName(), from, to);
            signalBus.post(new StageAdvancedSignal(player.m_20148_(), from, to));
        }
    }
}
