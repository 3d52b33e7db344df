// Stand-in for Forge's SimpleChannel. A send encodes the message to bytes and reports it
// ("[packet] <player>: <Message>"); for the local player it also decodes a fresh copy and runs
// its handler at once, as the client half of a single-player game would.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.host.HostLog;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleChannel {

    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    /**
     * The direction argument is ignored in this stub, unlike Forge, which keeps it to check which
     * way each packet of this kind travels.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        @SuppressWarnings("unchecked")
        Message<M> kind = (Message<M>) byClass.get(message.getClass());
        if (kind == null) {
            throw new IllegalArgumentException(message.getClass().getName() + " is not registered on channel " + name);
        }
        for (ServerPlayer player : target.players().get()) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            buf.m_130130_(kind.id());
            kind.encoder().accept(message, buf);
            HostLog.line("packet", player.m_7755_().getString(), message.getClass().getSimpleName());
            if (player == Minecraft.m_91087_().f_91074_) {
                receive(byId.get(buf.m_130242_()), buf);
            }
        }
    }

    /** The client side: decode a copy from the bytes and hand it to its handler. */
    private static <M> void receive(Message<M> kind, FriendlyByteBuf buf) {
        M copy = kind.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context();
        kind.handler().accept(copy, () -> context);
        if (!context.getPacketHandled()) {
            LOGGER.warn("{} was not marked handled by its consumer", copy.getClass().getSimpleName());
        }
    }

    private <M> void add(Class<M> type, Message<M> message) {
        if (byId.containsKey(message.id()) || byClass.containsKey(type)) {
            throw new IllegalArgumentException("Message " + type.getName() + " or id " + message.id()
                    + " registered twice on " + name);
        }
        byClass.put(type, message);
        byId.put(message.id(), message);
    }

    public static final class MessageBuilder<M> {

        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * In this stub the handler is stored as given, so it must mark the packet handled itself
         * or receive logs a warning; Forge's consumerMainThread wraps it to enqueue the work on
         * the main thread and mark the packet handled.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || handler == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a consumer");
            }
            channel.add(type, new Message<>(id, encoder, decoder, handler));
        }
    }
}
