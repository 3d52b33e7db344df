/*
 * Counts one session in the world-saved Observer memory each time a player logs in on the server
 * side, then logs the count. The handler fetches the memory through SaveService, gets or creates
 * the player's record, adds the login and marks the data dirty so it is written with the save.
 */
package com.mimero.persistence;

import com.mimero.core.bootstrap.ModComponent;
import com.mojang.logging.LogUtils;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;

import org.slf4j.Logger;

/**
 * Each time someone joins, counts the session in the Observer's memory and
 * notes whether they have been here before.
 */
public final class SaveComponent implements ModComponent {

    private static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void initialize(IEventBus modEventBus) {
        // Registered on the Forge game bus, not the mod bus passed in.
        MinecraftForge.EVENT_BUS.addListener(this::onPlayerLoggedIn);
    }

    private void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        // With no server there is no world save to record into.
        if (server == null) {
            return;
        }

        ArchiveMemory memory = SaveService.memory(server);
        PlayerRecord record = memory.getOrCreate(player.m_20148_());
        // The first login also stamps the first-seen time; from the second on, isReturning is
        // true.
        record.recordLogin(System.currentTimeMillis());
        // getOrCreate marks dirty only for a new record, so a known player's changed count needs
        // this.
        memory.m_77762_();

        LOGGER.info("Observer memory: {} session #{}{}",
                player.m_36316_().getName(), record.sessions(),
                record.isReturning() ? " (returning)" : "");
    }
}
