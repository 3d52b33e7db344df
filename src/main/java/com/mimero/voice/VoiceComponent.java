/*
 * Wires the voice feature together: one subtitle playback is shared by the VoiceService and the
 * VoiceAudition, and a command drives the audition. Initialize publishes the service through
 * VoiceRuntime and registers Forge listeners that add the line manager on reload, register the
 * command, and tick the audition each server tick. Ending a session clears per-player voice state
 * and cancels any audition in progress.
 */
package com.mimero.voice;

import com.mimero.command.VoiceAuditionCommand;
import com.mimero.config.VoiceConfig;
import com.mimero.core.bootstrap.ModComponent;
import com.mimero.data.voice.VoiceManager;
import com.mimero.voice.playback.SubtitleVoicePlayback;

import java.util.Objects;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/** Installs voice lines, voice delivery, and the audition command. */
public final class VoiceComponent implements ModComponent {

    private final VoiceManager manager = new VoiceManager();
    private final VoiceService service;
    private final VoiceAudition audition;
    private final VoiceAuditionCommand auditionCommand;

    public VoiceComponent(VoiceConfig config) {
        Objects.requireNonNull(config, "config");
        VoicePlayback playback = new SubtitleVoicePlayback();
        this.service = new VoiceService(config, playback);
        // Shares the service's playback, so auditions sound like real deliveries.
        this.audition = new VoiceAudition(playback);
        this.auditionCommand = new VoiceAuditionCommand(audition);
    }

    @Override
    public void sessionEnded() {
        // Drops spacing and cooldown history, so the next session starts with every line available
        // again.
        service.clearSession();
        audition.cancel();
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        VoiceRuntime.set(service);
        MinecraftForge.EVENT_BUS.addListener(this::onAddReloadListener);
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
        // Drives the audition's timed queue.
        MinecraftForge.EVENT_BUS.addListener(this::onServerTick);
    }

    private void onAddReloadListener(AddReloadListenerEvent event) {
            event.addListener(manager);
        }
    private void onRegisterCommands(RegisterCommandsEvent event) {
            auditionCommand.register(event);
    }

    private void onServerTick(TickEvent.ServerTickEvent event) {
            // The server tick event fires in both START and END phases; checking END keeps the
            // audition to one step per tick, so gaps are not halved.
            if (event.phase == TickEvent.Phase.END) {
                audition.tick();
            }
        }
}
