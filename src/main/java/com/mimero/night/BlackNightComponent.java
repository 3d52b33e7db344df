/*
 * Wires the Black Night together: the constructor builds one BlackNightService around a Visitor
 * and a BreakIn that share the visit config and Observer type. initialize publishes that service
 * through BlackNightRuntime and registers NightRules on the Forge bus, and sessionEnded clears
 * every Night.
 */
package com.mimero.night;

import com.mimero.config.BlackNightConfig;
import com.mimero.config.NightVisitConfig;
import com.mimero.core.bootstrap.ModComponent;
import com.mimero.entity.mob.Observer;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

/** Owns the Black Night — the service, its visits and its decree — and its event hooks. */
public final class BlackNightComponent implements ModComponent {

    private final BlackNightService service;

    public BlackNightComponent(BlackNightConfig config, NightVisitConfig visit,
                               Supplier<EntityType<Observer>> observerType) {
        Objects.requireNonNull(config, "config");
        // Only config is null-checked here; BlackNightService checks it again, and the Visitor and
        // BreakIn it receives.
        this.service = new BlackNightService(config, new Visitor(visit, observerType), new BreakIn(visit, observerType));
    }

    public BlackNightService service() {
        return service;
    }

    @Override
    public void sessionEnded() {
        service.clearSession();
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        // Until this runs, BlackNightRuntime.get() returns null.
        BlackNightRuntime.set(service);
        MinecraftForge.EVENT_BUS.register(new NightRules(service));
    }
}
