package com.mimero.mp;

import com.mimero.config.VoiceMimicConfig;
import com.mimero.core.bootstrap.ModComponent;
import com.mojang.logging.LogUtils;

import java.util.Objects;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

/**
 * Connects the Voice Mimic to Simple Voice Chat.
 *
 * <p>Only starts listening when the config enables it, because what this does is hold
 * other players' voices in memory and play them back.
 */
public final class VoiceMimicComponent implements ModComponent {

  private static final Logger LOGGER = LogUtils.getLogger();

  private final VoiceMimicService service;
  private final VoiceMimicConfig config;

  public VoiceMimicComponent(VoiceMimicConfig config) {
    this.config = Objects.requireNonNull(config, "config");
    this.service = new VoiceMimicService(config);
  }

  @Override
  public void initialize(IEventBus modEventBus) {
    // Set before any server starts, so the runtime holds the service even while it is not
    // listening.
    VoiceMimicRuntime.set(service);
    MinecraftForge.EVENT_BUS.register(this);
  }

  @SubscribeEvent
  public void onServerStarted(ServerStartedEvent event) {
    // Listening follows the config at every server start. sessionEnded turns it off again.
    service.listening(config.enabled());
    /* Tells the server owner, in the log, that speech is being kept in memory. */
    if (config.enabled()) {
      LOGGER.info("Voice mimic is on: the last {}s of each player's speech is kept in "
          + "memory and may be played back to another player. Nothing is written to "
          + "disk. Set [voice_mimic] enabled=false in the server config to turn it off.",
          config.rememberSeconds());
    }
  }

  @Override
  public void sessionEnded() {
    service.listening(false);
  }
}
