// Stand-in of Forge 36 for running the mod here: picks the players a message goes to.
package net.minecraftforge.fml.network;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

public class PacketDistributor<T>
{
    /** the players tracking an entity */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(entity ->
            ((ServerWorld) entity.field_70170_p).func_217369_A().stream().filter(p -> p.tracks(entity)).collect(Collectors.toList()));
    public static final PacketDistributor<ServerPlayerEntity> PLAYER = new PacketDistributor<>(Collections::singletonList);

    private final Function<T, List<ServerPlayerEntity>> players;

    private PacketDistributor(Function<T, List<ServerPlayerEntity>> players)
    {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input)
    {
        return new PacketTarget(this.players.apply(input.get()));
    }

    public static class PacketTarget
    {
        /**
         * A plain list of players, where Forge's target holds a packet consumer the channel calls.
         */
        public final List<ServerPlayerEntity> players;

        PacketTarget(List<ServerPlayerEntity> players)
        {
            this.players = players;
        }
    }
}
