/*
 * Builds the structure placement service and the gallery presence and errand from their configs
 * and the shared observer type and sound suppliers. Initialization publishes the service through
 * the static runtime holder. It then adds the blueprint manager as a data reload listener and
 * registers one gallery watcher, which shares this component's presence and errand instances.
 */
package com.mimero.structure;

import com.mimero.config.ApproachConfig;
import com.mimero.config.GalleryConfig;
import com.mimero.config.StructureConfig;
import com.mimero.core.bootstrap.ModComponent;
import com.mimero.data.structure.StructureManager;
import com.mimero.entity.mob.Observer;
import com.mimero.world.GalleryErrand;
import com.mimero.world.GalleryPresence;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Wires the structure system: registers the blueprint reload listener, publishes the
 * {@link StructurePlacementService} through {@link StructureRuntime}, and registers the {@link GalleryWatcher}.
 */
public final class StructureComponent implements ModComponent {

    private final StructureManager manager = new StructureManager();
    private final StructurePlacementService service;
    private final GalleryPresence presence;
    private final GalleryErrand errand;

    public StructureComponent(StructureConfig config, GalleryConfig gallery, ApproachConfig approach,
                              Supplier<EntityType<Observer>> observerType,
                              Supplier<SoundEvent> approachPulse, Supplier<SoundEvent> approachScare) {
        this.service = new StructurePlacementService(config, observerType);
        this.presence = new GalleryPresence(gallery, approach, observerType, approachPulse, approachScare);
        this.errand = new GalleryErrand(gallery);
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        // Until this runs, the runtime holder's getter returns null.
        StructureRuntime.set(service);
        MinecraftForge.EVENT_BUS.addListener(this::onAddReloadListener);
        // Registered as an object rather than added as a lambda, because the watcher's handlers
        // are found through their @SubscribeEvent annotations.
        MinecraftForge.EVENT_BUS.register(new GalleryWatcher(presence, errand));
    }

    private void onAddReloadListener(AddReloadListenerEvent event) {
        // The same manager instance is added on every reload event.
        event.addListener(manager);
    }
}
