/*
 * Defines one versioned channel that carries three server-to-client music messages: entity-bound
 * play, anchored play and anchored stop. Each message class pairs an encode with a decode that
 * must read fields in the order they were written. Its handle queues the work onto the receiving
 * side's main thread and calls ClientHandler only on the client distribution. init must run once
 * before any send, so that both sides know ids 0 to 2.
 */
package moe.ixrofen.bossmusic;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class Network {

    /**
     * Both the offered version and the two acceptance predicates use this one string, so client
     * and server connect only when their copies are equal; a change to any message's wire layout
     * needs a change here too.
     */
    private static final String PROTOCOL = "2";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("moe_bossmusic", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Ids are positional on the wire: both sides must register the same class under the same
     * number, so renumbering or reordering these calls breaks decoding against a peer with the
     * other order.
     */
    public static void init() {
        CHANNEL.registerMessage(0, PlayBossMusicMessage.class,
                PlayBossMusicMessage::encode, PlayBossMusicMessage::decode, PlayBossMusicMessage::handle);
        CHANNEL.registerMessage(1, PlayAnchoredMessage.class,
                PlayAnchoredMessage::encode, PlayAnchoredMessage::decode, PlayAnchoredMessage::handle);
        CHANNEL.registerMessage(2, StopAnchoredMessage.class,
                StopAnchoredMessage::encode, StopAnchoredMessage::decode, StopAnchoredMessage::handle);
    }

    /** entity-bound play request (boss scan loop) */
    public static class PlayBossMusicMessage {
        final int entityId;
        final String soundId;

        public PlayBossMusicMessage(int entityId, String soundId) {
            this.entityId = entityId;
            this.soundId = soundId;
        }

        /**
         * Writes the entity id, then the sound id; decode reads them back in that same order, so
         * adding a field means changing both methods together.
         */
        static void encode(PlayBossMusicMessage msg, PacketBuffer buf) {
            buf.func_150787_b(msg.entityId);
            buf.func_180714_a(msg.soundId);
        }

        static PlayBossMusicMessage decode(PacketBuffer buf) {
            return new PlayBossMusicMessage(buf.func_150792_a(), buf.func_150789_c(256));
        }

        /**
         * The lambda only queues work, and the ClientHandler call runs later on the main thread;
         * on a dedicated server the nested supplier is never run, so the client-only class is not
         * touched there.
         */
        static void handle(PlayBossMusicMessage msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientHandler.onPlayMessage(msg.entityId, msg.soundId)));
            // The packet is marked handled at once, even though the queued work has not run yet.
            ctx.get().setPacketHandled(true);
        }
    }

    /** anchored positional play request; (re)sent as keep-alive */
    public static class PlayAnchoredMessage {
        final String soundId;
        final double x, y, z, radius;
        final int fadeTicks;

        public PlayAnchoredMessage(String soundId, double x, double y, double z, double radius, int fadeTicks) {
            this.soundId = soundId;
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.fadeTicks = fadeTicks;
        }

        /**
         * Wire layout is the sound id, then four doubles in x, y, z, radius order, then fade
         * ticks; the constructor arguments in decode follow the same sequence.
         */
        static void encode(PlayAnchoredMessage msg, PacketBuffer buf) {
            buf.func_180714_a(msg.soundId);
            buf.writeDouble(msg.x);
            buf.writeDouble(msg.y);
            buf.writeDouble(msg.z);
            buf.writeDouble(msg.radius);
            buf.func_150787_b(msg.fadeTicks);
        }

        static PlayAnchoredMessage decode(PacketBuffer buf) {
            return new PlayAnchoredMessage(buf.func_150789_c(256), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.func_150792_a());
        }

        /**
         * Uses the same client-only deferral as the entity-bound handler; the server resends this
         * message on every scan while the boss lives, so the client receives repeats for one
         * track.
         */
        static void handle(PlayAnchoredMessage msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientHandler.onAnchoredMessage(msg.soundId, msg.x, msg.y, msg.z, msg.radius, msg.fadeTicks)));
            ctx.get().setPacketHandled(true);
        }
    }

    /** stop an anchored track (its boss is gone) */
    public static class StopAnchoredMessage {
        final String soundId;

        public StopAnchoredMessage(String soundId) {
            this.soundId = soundId;
        }

        static void encode(StopAnchoredMessage msg, PacketBuffer buf) {
            buf.func_180714_a(msg.soundId);
        }

        static StopAnchoredMessage decode(PacketBuffer buf) {
            return new StopAnchoredMessage(buf.func_150789_c(256));
        }

        /**
         * The message carries only the sound id, so the client has nothing else to tell tracks
         * apart by when two entries share a sound.
         */
        static void handle(StopAnchoredMessage msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientHandler.onStopAnchored(msg.soundId)));
            ctx.get().setPacketHandled(true);
        }
    }
}
