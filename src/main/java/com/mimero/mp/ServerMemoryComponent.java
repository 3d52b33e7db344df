package com.mimero.mp;

import com.mimero.core.bootstrap.ModComponent;
import com.mimero.profile.ObserverProfileCapability;
import com.mimero.profile.ProfileFlag;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Gives the server one long memory of its own.
 *
 * <p>Each world is given an identity derived from its seed, and the memory is kept
 * under the game directory, where it survives the world being deleted. A player
 * logging in to a world is flagged when they have been seen in another one.
 */
public final class ServerMemoryComponent implements ModComponent {

  /**
   * Null until the server starts. Logins before that are ignored.
   */
  private ServerMemory memory;

  /** The name of this world, stable across restarts, derived once. */
  private UUID worldId;

  @Override
  public void initialize(IEventBus modEventBus) {
    MinecraftForge.EVENT_BUS.register(this);
  }

  @SubscribeEvent
  public void onServerStarting(ServerStartingEvent event) {
    MinecraftServer server = event.getServer();
    // Built again at each server start and filled from the file, so the memory outlives restarts.
    memory = new ServerMemory(FMLPaths.GAMEDIR.get());
    worldId = worldId(server);
  }

  @SubscribeEvent
  public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
    if (memory == null || !(event.getEntity() instanceof ServerPlayer player)) {
      return;
    }

    // The flag is written on every login, true or false, so it describes only this arrival.
    boolean elsewhere = memory.arrive(player.m_20148_(), worldId);
    player.getCapability(ObserverProfileCapability.TOKEN)
        .ifPresent(profile -> profile
            .setFlag(ProfileFlag.SEEN_IN_ANOTHER_WORLD, elsewhere));
  }

  @Override
  public void sessionEnded() {
    // Nothing persists that this does not already have.
  }

  /**
   * A save has no universal name. Its seed is the closest thing, though two worlds
   * can share one, and then they share an identity.
   */
  private static UUID worldId(MinecraftServer server) {
    long seed = server.m_129910_().m_246337_().m_245499_();
    // A name-based UUID, so the same seed always gives the same id. The text is ASCII digits and
    // dashes, so the charset does not change it.
    return UUID.nameUUIDFromBytes(("observer-world-" + seed).getBytes());
  }
}
