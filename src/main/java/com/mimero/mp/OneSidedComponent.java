/*
 * Wires the one-sided stage into the server. The constructor builds a MimicService on the stage,
 * and initialize publishes that service through MimicRuntime and subscribes this object to the
 * Forge event bus. From then on, each server tick advances the stage, and server shutdown clears
 * it.
 */
package com.mimero.mp;

import com.mimero.config.MimicConfig;
import com.mimero.core.bootstrap.ModComponent;
import com.mimero.entity.mob.Mimic;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Registers the one-sided show stage and the mimic service, and ticks the stage. */
public final class OneSidedComponent implements ModComponent {

    private final OneSidedStage stage;
    private final MimicService mimics;

    public OneSidedComponent(OneSidedStage stage, MimicConfig mimicConfig, Supplier<EntityType<Mimic>> mimicType) {
        this.stage = Objects.requireNonNull(stage, "stage");
        // The service adds its walks to this same stage, so the shows it starts are the ones the
        // tick handler advances.
        this.mimics = new MimicService(mimicConfig, mimicType, stage);
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        MimicRuntime.set(mimics);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Both phases fire every server tick, so checking for END makes the stage tick once per
        // tick rather than twice.
        if (event.phase == TickEvent.Phase.END) stage.tick();
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        stage.clear();
    }
}
