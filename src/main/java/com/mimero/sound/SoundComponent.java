/*
 * Registers five sound events under the curator namespace and makes a SoundService, built from the
 * given config, reachable through SoundRuntime. The field initialisers queue each sound on a
 * deferred register when the component is constructed. Calling initialize then attaches that
 * register to the mod event bus and publishes the service.
 */
package com.mimero.sound;

import com.mimero.config.SoundConfig;
import com.mimero.core.bootstrap.ModComponent;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the mod's custom sounds and installs the {@link SoundService}.
 *
 * <p>Each id here must match the {@code assets/curator/sounds.json} entry that names it.
 */
public final class SoundComponent implements ModComponent {

    /**
     * Must stay declared above the sound fields, because their initialisers call register, which
     * uses this register and would fail on a null field.
     */
    private final DeferredRegister<SoundEvent> sounds =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "curator");

    private final RegistryObject<SoundEvent> chase = register("chase");
    private final RegistryObject<SoundEvent> jumpscare = register("jumpscare");
    private final RegistryObject<SoundEvent> approachPulse = register("approach_pulse");
    private final RegistryObject<SoundEvent> doorOpen = register("door_open");
    private final RegistryObject<SoundEvent> doorKnock = register("door_knock");

    private final SoundService service;

    public SoundComponent(SoundConfig config) {
        this.service = new SoundService(Objects.requireNonNull(config, "config"));
    }

    /** The {@code chase} sound. */
    public RegistryObject<SoundEvent> chase() {
        return chase;
    }

    /** The {@code jumpscare} sound. */
    public RegistryObject<SoundEvent> jumpscare() {
        return jumpscare;
    }

    /** The {@code approach_pulse} sound. */
    public RegistryObject<SoundEvent> approachPulse() {
        return approachPulse;
    }

    /** The {@code door_open} sound. */
    public RegistryObject<SoundEvent> doorOpen() {
        return doorOpen;
    }

    /** The {@code door_knock} sound. */
    public RegistryObject<SoundEvent> doorKnock() {
        return doorKnock;
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        sounds.register(modEventBus);
        // SoundRuntime.get returns null until this line runs.
        SoundRuntime.set(service);
    }

    private RegistryObject<SoundEvent> register(String name) {
        ResourceLocation id = new ResourceLocation("curator", name);
        // The registry calls this supplier later, during registration, so the returned object has
        // no sound until then.
        return sounds.register(name, () -> SoundEvent.m_262824_(id));
    }
}
