// Stand-in of Forge 36 for running the mod here: a channel whose messages go, encoded, to the local client.
package net.minecraftforge.fml.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

public class SimpleChannel
{
    private final Map<Class<?>, Integer> indexes = new HashMap<>();
    private final Map<Integer, Codec<?>> codecs = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, PacketBuffer> encoder,
                                    Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler)
    {
        this.indexes.put(messageType, index);
        this.codecs.put(index, new Codec<>(encoder, decoder, handler));
    }

    /** encodes the message once; each target player that is connected to a client decodes its own copy there */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message)
    {
        int index = this.indexes.get(message.getClass());
        ByteBuf bytes = Unpooled.buffer();
        PacketBuffer out = new PacketBuffer(bytes);
        out.func_150787_b(index);
        ((Codec<M>) this.codecs.get(index)).encoder.accept(message, out);
        for (ServerPlayerEntity player : target.players)
        {
            // Players without a local client get nothing here; Forge sends to each player's
            // connection.
            if (player.client != null)
            {
                // Decodes and handles in this same call, on the sender's thread, with no network
                // in between.
                PacketBuffer in = new PacketBuffer(bytes.duplicate());
                Codec<Object> codec = (Codec<Object>) this.codecs.get(in.func_150792_a());
                NetworkEvent.Context context = new NetworkEvent.Context(player.client);
                codec.handler.accept(codec.decoder.apply(in), () -> context);
            }
        }
    }

    private static class Codec<M>
    {
        final BiConsumer<M, PacketBuffer> encoder;
        final Function<PacketBuffer, M> decoder;
        final BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        Codec(BiConsumer<M, PacketBuffer> encoder, Function<PacketBuffer, M> decoder,
              BiConsumer<M, Supplier<NetworkEvent.Context>> handler)
        {
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
        }
    }
}
