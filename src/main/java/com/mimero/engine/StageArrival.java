package com.mimero.engine;

import com.mimero.core.ObserverDebug;
import com.mimero.core.signal.SignalBus;
import com.mimero.profile.ObserverProfileCapability;
import com.mimero.stage.StageAdvancedSignal;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Translates a stage transition into firing {@code curator:arrival/<stage>}, if such an event
 * exists and is eligible; stages without an arrival event have no narrative beat.
 */
public final class StageArrival {

    private static final String PREFIX = "arrival/";

    private final EventEngine engine;

    public StageArrival(EventEngine engine) {
        this.engine = Objects.requireNonNull(engine, "engine");
    }

    public void listenOn(SignalBus bus) {
        Objects.requireNonNull(bus, "bus").subscribe(StageAdvancedSignal.class, this::onAdvanced);
    }

    private void onAdvanced(StageAdvancedSignal signal) {
        // Locale.ROOT keeps the id independent of the server locale: MISSING_TIME maps to
        // curator:arrival/missing_time.
        ResourceLocation id = new ResourceLocation("curator",
                PREFIX + signal.to().name().toLowerCase(Locale.ROOT));
        // No arrival event defined for this stage: nothing to fire.
        if (!engine.isDefined(id)) {
            return;
        }
        // Looked up after isDefined, so stages without an arrival event never touch the player.
        ServerPlayer player = playerOf(signal);
        // An offline player misses the arrival, and the signal is not retried.
        if (player == null) {
            return; // player is not online
        }
        player.getCapability(ObserverProfileCapability.TOKEN).ifPresent(profile -> {
            // Uses tryFire, not force, so the stage window, cooldown and conditions still apply.
            boolean fired = engine.tryFire(id, new EventContext(
                    player, profile, player.m_9236_().m_46467_(), System.currentTimeMillis(),
                    player.m_217043_()));
            ObserverDebug.log("arrival: {} on reaching {} — {}", id, signal.to(),
                    fired ? "fired" : "not eligible");
        });
    }

    private static ServerPlayer playerOf(StageAdvancedSignal signal) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Null while no server is running.
        return server == null ? null : server.m_6846_().m_11259_(signal.playerId());
    }
}
