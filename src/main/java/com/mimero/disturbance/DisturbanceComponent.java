/*
 * Mod component that builds every disturbance service and the FalseReality from one
 * DisturbanceConfig when it is constructed. When initialized, it installs each of them into
 * DisturbanceRuntime or FalseRealityRuntime. Until initialize runs, DisturbanceRuntime's getters
 * return null, so code reading them must cope with that.
 */
package com.mimero.disturbance;

import com.mimero.config.DisturbanceConfig;
import com.mimero.core.bootstrap.ModComponent;
import com.mimero.mp.FalseReality;
import com.mimero.mp.FalseRealityRuntime;

import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Creates the disturbance services and the false reality, and installs them in their runtime
 * holders on initialization.
 */
public final class DisturbanceComponent implements ModComponent {

    private final DisturbanceService service;
    private final PetDisturbance pets;
    private final LeafDistortion leaves;
    private final VillagerDistortion villagers;
    private final FalseDark dark;
    private final FalseReality falseReality;

    /**
     * All six objects receive the same config instance.
     */
    public DisturbanceComponent(DisturbanceConfig config) {
        this.service = new DisturbanceService(config);
        this.pets = new PetDisturbance(config);
        this.leaves = new LeafDistortion(config);
        this.villagers = new VillagerDistortion(config);
        this.dark = new FalseDark(config);
        this.falseReality = new FalseReality(config);
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        // Each setter writes its own field, so the order of these calls does not matter. Calling
        // initialize again reinstalls these same instances.
        DisturbanceRuntime.set(service);
        DisturbanceRuntime.setPets(pets);
        DisturbanceRuntime.setLeaves(leaves);
        DisturbanceRuntime.setVillagers(villagers);
        DisturbanceRuntime.setDark(dark);
        FalseRealityRuntime.set(falseReality);
    }
}
