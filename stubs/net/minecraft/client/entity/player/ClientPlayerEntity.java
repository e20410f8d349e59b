// Stand-in of Minecraft 1.16.5 for running the mod here: the local player on the client.
package net.minecraft.client.entity.player;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class ClientPlayerEntity extends LivingEntity
{
    public ClientPlayerEntity(World world, int id)
    {
        super(new EntityType(new ResourceLocation("player")), world, id);
    }
}
