/*
 * Builds every subsystem component at mod construction and hands the list to ModBootstrap, which
 * is then initialized on the mod event bus. Components are wired through their constructors with
 * server config sections, a shared SignalBus and OneSidedStage, and method-reference suppliers
 * that let one component read another's objects later. A method reference evaluates its receiver
 * when it is created, so the locals must be built in dependency order: sounds and entities before
 * the Black Night, and the Black Night before the engine. The client-only component is appended
 * last, and only on the client distribution.
 */
package com.mimero;

import com.mimero.chat.ChatComponent;
import com.mimero.client.ClientComponent;
import com.mimero.config.ConfigModule;
import com.mimero.core.bootstrap.ModBootstrap;
import com.mimero.core.bootstrap.ModComponent;
import com.mimero.core.signal.SignalBus;
import com.mimero.disturbance.DisturbanceComponent;
import com.mimero.engine.EventEngineComponent;
import com.mimero.entity.EntityComponent;
import com.mimero.mp.OneSidedComponent;
import com.mimero.mp.OneSidedStage;
import com.mimero.mp.ServerMemoryComponent;
import com.mimero.mp.VoiceMimicComponent;
import com.mimero.night.BlackNightComponent;
import com.mimero.persistence.SaveComponent;
import com.mimero.profile.ProfileComponent;
import com.mimero.sound.SoundComponent;
import com.mimero.stage.StageComponent;
import com.mimero.structure.StructureComponent;
import com.mimero.time.MissingTimeComponent;
import com.mimero.voice.VoiceComponent;
import com.mimero.world.DreamComponent;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Entry point of The Curator.
 *
 * <p>This class is deliberately thin. Its only job is to assemble the {@link ModBootstrap}
 * and hand it the {@link ModComponent}s to initialize. Each subsystem is a self-contained
 * component implementing {@link ModComponent}, which keeps responsibilities separated and
 * makes the initialization order explicit.
 */
@Mod(Curator.MOD_ID)
public final class Curator {

    public static final String MOD_ID = "curator";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs when the mod loader constructs the mod: it fetches the mod event bus, assembles the
     * components, then initializes the bootstrap with that bus.
     */
    public Curator() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        LOGGER.info("The Curator bootstrapping \u2014 you were never alone.");
        new ModBootstrap(assembleComponents()).initialize(modBus);
    }

    /**
     * Only one SignalBus and one OneSidedStage are created, so stage and engine share the same
     * bus, and entities and the one-sided shows share the same stage object.
     */
    private List<ModComponent> assembleComponents() {
        SignalBus signals = new SignalBus();
        OneSidedStage oneSided = new OneSidedStage();

        ConfigModule configModule = new ConfigModule();
        SaveComponent save = new SaveComponent();
        ProfileComponent profile = new ProfileComponent();
        StageComponent stage = new StageComponent(configModule.server().stage(), signals);

        SoundComponent sounds = new SoundComponent(configModule.server().sounds());
        // A method reference such as sounds.chase()::get calls sounds.chase() now but defers get
        // until the supplier is invoked, so the value is read when it is used rather than at
        // construction.
        EntityComponent entities = new EntityComponent(configModule.server().ai(),
                configModule.server().animation(), configModule.server().sightings(),
                configModule.server().approach(),
                configModule.server().chase(), sounds.chase()::get,
                sounds.approachPulse()::get, sounds.jumpscare()::get,
                oneSided);

        // The Black Night is handed a supplier of the observer entity.
        BlackNightComponent blackNight = new BlackNightComponent(configModule.server().blackNight(),
                configModule.server().nightVisit(), entities.observer()::get);

        // The engine is told who is currently under the Black Night.
        EventEngineComponent engine = new EventEngineComponent(configModule.server().engine(),
                configModule.server().scheduler(), blackNight.service()::isUnder, signals);
        ChatComponent chat = new ChatComponent();
        VoiceComponent voice = new VoiceComponent(configModule.server().voice());
        StructureComponent structures = new StructureComponent(
                configModule.server().structures(), configModule.server().gallery(),
                configModule.server().approach(),
                entities.observer()::get, sounds.approachPulse()::get, sounds.jumpscare()::get);
        DreamComponent dream = new DreamComponent(
                configModule.server().dream(), entities.observer()::get);
        DisturbanceComponent disturbances = new DisturbanceComponent(configModule.server().disturbances());

        // Server memory, the one-sided shows, missing time and voice mimicry.
        ServerMemoryComponent serverMemory = new ServerMemoryComponent();
        OneSidedComponent oneSidedShows = new OneSidedComponent(
                oneSided, configModule.server().mimic(), entities.mimic()::get);
        MissingTimeComponent missingTime = new MissingTimeComponent(configModule.server().missingTime());
        VoiceMimicComponent voiceMimic = new VoiceMimicComponent(configModule.server().voiceMimic());

        // List.of is unmodifiable, so it is copied into an ArrayList to allow the client add
        // below; this order, with configModule first, is the order ModBootstrap receives.
        List<ModComponent> components = new ArrayList<>(List.of(
                configModule, save, profile, stage, engine, sounds, entities,
                chat, voice, structures,
                dream, disturbances,
                serverMemory, oneSidedShows, missingTime, blackNight, voiceMimic));

        // Client-only: the presentation modules are added only on the client distribution.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The client component receives the observer and mimic holders themselves rather than
            // suppliers; on a dedicated server it is never constructed.
            components.add(new ClientComponent(configModule.client(),
                    entities.observer(), entities.mimic()));
        }
        return components;
    }
}
