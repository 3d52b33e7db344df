/*
 * Registers the observer and mimic entity types in one deferred register and, once initialize
 * attaches that register to the mod event bus, supplies both types' attributes and runs the
 * observer behavior bootstrap during common setup. Initialize also installs the sighting,
 * shared-sighting and hunt services into their static runtime holders. Each service receives
 * observer::get instead of the type itself, so the registered type is looked up only when a
 * service spawns an observer. The constructor must run before initialize, because initialize
 * attaches the register whose entries the constructor created.
 */
package com.mimero.entity;

import com.mimero.ai.ObserverBehaviors;
import com.mimero.config.AiConfig;
import com.mimero.config.AnimationConfig;
import com.mimero.config.ApproachConfig;
import com.mimero.config.ChaseConfig;
import com.mimero.config.SightingConfig;
import com.mimero.core.bootstrap.ModComponent;
import com.mimero.entity.mob.Mimic;
import com.mimero.entity.mob.Observer;
import com.mimero.hunt.HuntRuntime;
import com.mimero.hunt.HuntService;
import com.mimero.mp.OneSidedStage;
import com.mimero.mp.SharedSighting;
import com.mimero.sighting.SightingRuntime;
import com.mimero.sighting.SightingService;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entities and their attributes. Also installs the sighting and hunt services,
 * which spawn the registered observer type.
 */
public final class EntityComponent implements ModComponent {

    /**
     * Only create reads config and animationConfig; the other configs, the three sound suppliers
     * and oneSided are handed on, unchanged, to the services built in initialize.
     */
    private final AiConfig config;
    private final AnimationConfig animationConfig;
    private final SightingConfig sightingConfig;
    private final ApproachConfig approachConfig;
    private final ChaseConfig chaseConfig;
    private final Supplier<SoundEvent> chaseMusic;
    private final Supplier<SoundEvent> approachPulse;
    private final Supplier<SoundEvent> approachScare;
    private final OneSidedStage oneSided;
    /**
     * Entries added here are only placeholders until initialize attaches this register to the mod
     * event bus.
     */
    private final DeferredRegister<EntityType<?>> entities =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "curator");

    /**
     * Both handles are filled in when the register fires; observer() and mimic() return the
     * handles, not the types.
     */
    private final RegistryObject<EntityType<Observer>> observer;
    private final RegistryObject<EntityType<Mimic>> mimic;

    public EntityComponent(AiConfig config, AnimationConfig animationConfig,
                           SightingConfig sightingConfig, ApproachConfig approachConfig,
                           ChaseConfig chaseConfig,
                           Supplier<SoundEvent> chaseMusic,
                           Supplier<SoundEvent> approachPulse,
                           Supplier<SoundEvent> approachScare,
                           OneSidedStage oneSided) {
        // Each argument is checked here, so a missing dependency fails when the component is
        // built, with the parameter name in the exception, rather than later inside a service or
        // entity.
        this.config = Objects.requireNonNull(config, "config");
        this.animationConfig = Objects.requireNonNull(animationConfig, "animationConfig");
        this.sightingConfig = Objects.requireNonNull(sightingConfig, "sightingConfig");
        this.approachConfig = Objects.requireNonNull(approachConfig, "approachConfig");
        this.chaseConfig = Objects.requireNonNull(chaseConfig, "chaseConfig");
        this.chaseMusic = Objects.requireNonNull(chaseMusic, "chaseMusic");
        this.approachPulse = Objects.requireNonNull(approachPulse, "approachPulse");
        this.approachScare = Objects.requireNonNull(approachScare, "approachScare");
        this.oneSided = Objects.requireNonNull(oneSided, "oneSided");

        // The factory is this::create rather than a constructor reference, so every observer the
        // game builds gets this component's AI and animation configs.
        this.observer = entities.register("observer", () -> EntityType.Builder
                .<Observer>m_20704_(this::create, MobCategory.MONSTER)
                .m_20699_(0.7F, 3.6F)
                .m_20702_(12)
                .m_20712_("observer"));

        // The mimic uses its own constructor as the factory and the MISC category, where the
        // observer uses MONSTER, and its builder chain adds two more calls that the observer's
        // lacks.
        this.mimic = entities.register("mimic", () -> EntityType.Builder
                .<Mimic>m_20704_(Mimic::new, MobCategory.MISC)
                .m_20699_(0.6F, 1.8F)
                .m_20702_(10)
                .m_20698_()
                .m_20716_()
                .m_20712_("mimic"));
    }

    /** The registered observer entity type, for code that constructs or renders it. */
    public RegistryObject<EntityType<Observer>> observer() {
        return observer;
    }

    /** The registered mimic entity type. */
    public RegistryObject<EntityType<Mimic>> mimic() {
        return mimic;
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        // Attaching the register first puts its entries in place before the services installed
        // below can call observer::get.
        entities.register(modEventBus);
        modEventBus.addListener(this::onCreateAttributes);
        modEventBus.addListener(this::onCommonSetup);

        // Services that spawn the observer type registered above.
        SightingRuntime.set(new SightingService(sightingConfig, approachConfig, observer::get,
                approachPulse, approachScare, oneSided));
        // The shared-sighting service gets only the sighting config and the observer supplier,
        // with no sounds or approach settings.
        SightingRuntime.setShared(new SharedSighting(sightingConfig, observer::get));
        HuntRuntime.set(new HuntService(chaseConfig, observer::get, chaseMusic));
    }

    /**
     * Entity factory for the observer type; it pairs the type and level from the game with the
     * configs captured at construction.
     */
    private Observer create(EntityType<Observer> type, Level level) {
        return new Observer(type, level, config, animationConfig);
    }

    private void onCreateAttributes(EntityAttributeCreationEvent event) {
        // Each type gets the attribute set built by its own class, so attribute changes belong in
        // Observer and Mimic, not here.
        event.put(observer.get(), Observer.createAttributes().m_22265_());
        event.put(mimic.get(), Mimic.createAttributes().m_22265_());
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the bootstrap to the main thread, since Forge may run common setup
        // handlers in parallel.
        event.enqueueWork(ObserverBehaviors::bootstrap);
    }
}
