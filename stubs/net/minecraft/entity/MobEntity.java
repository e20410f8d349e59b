// Stand-in of Minecraft 1.16.5 for running the mod here: a mob that can have an attack target.
package net.minecraft.entity;

import net.minecraft.world.World;

public class MobEntity extends LivingEntity
{
    public LivingEntity attackTarget;

    public MobEntity(EntityType type, World world, int id)
    {
        super(type, world, id);
    }

    public LivingEntity func_70638_az()
    {
        return this.attackTarget;
    }
}
