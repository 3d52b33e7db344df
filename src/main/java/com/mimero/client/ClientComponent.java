/*
 * Sets up the client side of the mod. It stores the config and two entity-type suppliers, then,
 * during initialization, applies the voice language, installs the config screen factory, and adds
 * renderer listeners on the mod bus. The per-event client handlers go on the Forge bus. The
 * suppliers are only read when the renderer event fires.
 */
package com.mimero.client;

import com.mimero.config.ClientConfig;
import com.mimero.core.bootstrap.ModComponent;
import com.mimero.entity.mob.Mimic;
import com.mimero.entity.mob.Observer;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * Client-side wiring: the config screen, the entity renderers and the client event handlers.
 */
public final class ClientComponent implements ModComponent {

    private final ClientConfig settings;
    private final Supplier<EntityType<Observer>> observerType;
    private final Supplier<EntityType<Mimic>> mimicType;

    public ClientComponent(ClientConfig settings,
                           Supplier<EntityType<Observer>> observerType,
                           Supplier<EntityType<Mimic>> mimicType) {
        // Null arguments fail here at construction, not later inside an event handler.
        this.settings = Objects.requireNonNull(settings, "settings");
        this.observerType = Objects.requireNonNull(observerType, "observerType");
        this.mimicType = Objects.requireNonNull(mimicType, "mimicType");
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        // Applied before any screen or handler is registered, so those start from the configured
        // language.
        VoiceLanguage.set(settings);
        // Each time the config screen is opened, the factory builds a fresh VoiceLanguageScreen
        // over the same settings object.
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new VoiceLanguageScreen(parent, settings))
        );

        modEventBus.addListener(this::onRegisterLayers);
        modEventBus.addListener(this::onRegisterRenderers);

        // Each object is registered as an instance, so its @SubscribeEvent methods are found and
        // called on it; several of them (this one, ChaseAudio, BlackNight) may replace or null the
        // same PlaySoundEvent's sound.
        MinecraftForge.EVENT_BUS.register(new DreamSilence());
        MinecraftForge.EVENT_BUS.register(new ChaseAudio());
        MinecraftForge.EVENT_BUS.register(new ClientDistortions.Listener());
        MinecraftForge.EVENT_BUS.register(new ObserverSubtitle.Hud());
        MinecraftForge.EVENT_BUS.register(new WrongMenu.Menu());
        MinecraftForge.EVENT_BUS.register(new BlackNight.Night());
        MinecraftForge.EVENT_BUS.register(new Scare.Frames());
        MinecraftForge.EVENT_BUS.register(new GallerySignal());
        MinecraftForge.EVENT_BUS.register(new ErrandNote.Hud());
    }

    private void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The supplier is resolved here, when the event fires, rather than in the constructor.
        event.registerEntityRenderer(observerType.get(), ObserverGeoRenderer::new);
        event.registerEntityRenderer(mimicType.get(), MimicRenderer::new);
    }

    private void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // No layer definitions to register
    }
}
