/*
 * Builds the server and client config objects together with their Forge specs, and registers both
 * specs with the mod loading context. The constructor must run before initialize, because
 * initialize registers the specs the constructor built. After that, the getters hand out the
 * config objects.
 */
package com.mimero.config;

import com.mimero.core.bootstrap.ModComponent;

import java.util.Objects;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.commons.lang3.tuple.Pair;

/** Owns the mod's config files. */
public final class ConfigModule implements ModComponent {

    private final ServerConfig server;
    private final ForgeConfigSpec serverSpec;

    private final ClientConfig client;
    private final ForgeConfigSpec clientSpec;

    public ConfigModule() {
        // configure runs the constructor against a fresh builder and returns both the populated
        // object and the finished spec.
        Pair<ServerConfig, ForgeConfigSpec> sPair = new ForgeConfigSpec.Builder().configure(ServerConfig::new);
        server = sPair.getLeft();
        serverSpec = sPair.getRight();

        Pair<ClientConfig, ForgeConfigSpec> cPair = new ForgeConfigSpec.Builder().configure(ClientConfig::new);
        client = cPair.getLeft();
        clientSpec = cPair.getRight();
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        // SERVER specs are loaded per world, unlike the client spec below.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, serverSpec);
        // Per-player settings: a client config, not a per-world server config.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, clientSpec);
    }

    public ClientConfig client() { return Objects.requireNonNull(client, "client config not built"); }

    public ServerConfig server() {
        return Objects.requireNonNull(server, "server config not built");
    }
}
