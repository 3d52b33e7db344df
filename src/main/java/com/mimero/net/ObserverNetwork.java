/*
 * Owns the mod's single packet channel, named curator:main, and registers eight server-to-client
 * messages on it. Each message is registered with its encoder, its buffer-reading constructor and
 * its handle method, and takes the next number from nextId. Both sides therefore agree on
 * numbering only when they register in the same order. bootstrap must run before any sendTo.
 * nextId is never reset, so a second call would number the same classes again starting from eight.
 * sendTo addresses one player only.
 */
package com.mimero.net;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's packet channel. */
public final class ObserverNetwork {

    /**
     * Changing this value shuts out peers still on the old value.
     */
    private static final String PROTOCOL = "1";

    /**
     * Both acceptance checks compare the peer's version string with PROTOCOL, so client and server
     * connect only when theirs match exactly.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("curator", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    /**
     * DistortViewPacket takes 0, SpeakPacket takes 1, and so on up to ErrandPacket at 7.
     * Reordering these calls renumbers every later message.
     */
    private static int nextId;

    private ObserverNetwork() {}

    public static void bootstrap() {
        CHANNEL.messageBuilder(DistortViewPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DistortViewPacket::encode)
                .decoder(DistortViewPacket::new)
                .consumerMainThread(DistortViewPacket::handle)
                .add();
        CHANNEL.messageBuilder(SpeakPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SpeakPacket::encode)
                .decoder(SpeakPacket::new)
                .consumerMainThread(SpeakPacket::handle)
                .add();
        CHANNEL.messageBuilder(FalseAdvancementPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(FalseAdvancementPacket::encode)
                .decoder(FalseAdvancementPacket::new)
                .consumerMainThread(FalseAdvancementPacket::handle)
                .add();
        CHANNEL.messageBuilder(WrongMenuPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(WrongMenuPacket::encode)
                .decoder(WrongMenuPacket::new)
                .consumerMainThread(WrongMenuPacket::handle)
                .add();
        CHANNEL.messageBuilder(PulsePacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PulsePacket::encode)
                .decoder(PulsePacket::new)
                .consumerMainThread(PulsePacket::handle)
                .add();
        CHANNEL.messageBuilder(ScarePacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ScarePacket::encode)
                .decoder(ScarePacket::new)
                .consumerMainThread(ScarePacket::handle)
                .add();
        CHANNEL.messageBuilder(BlackNightPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(BlackNightPacket::encode)
                .decoder(BlackNightPacket::new)
                .consumerMainThread(BlackNightPacket::handle)
                .add();
        CHANNEL.messageBuilder(ErrandPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ErrandPacket::encode)
                .decoder(ErrandPacket::new)
                .consumerMainThread(ErrandPacket::handle)
                .add();
    }

    public static void sendTo(ServerPlayer player, Object message) {
        // PacketDistributor.PLAYER sends to that one player's connection and to no one else.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
