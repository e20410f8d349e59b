// Stand-in of Minecraft 1.16.5 for running the mod here: a player on the server, connected to a client.
package net.minecraft.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class ServerPlayerEntity extends LivingEntity
{
    /** the client at the other end of this player's connection: packets sent to the player reach it */
    public final Minecraft client;

    public ServerPlayerEntity(World world, int id, Minecraft client)
    {
        super(new EntityType(new ResourceLocation("player")), world, id);
        this.client = client;
    }

    /** a player tracks the entities of its world within 128 blocks */
    public boolean tracks(Entity entity)
    {
        return entity.field_70170_p == this.field_70170_p && this.distanceSq(entity) <= 128 * 128;
    }
}
