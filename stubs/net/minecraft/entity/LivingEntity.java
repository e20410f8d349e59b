// Stand-in of Minecraft 1.16.5 for running the mod here: an entity with health and the last mob that hurt it.
package net.minecraft.entity;

import net.minecraft.world.World;

public class LivingEntity extends Entity
{
    public float health = 20.0F;
    /** ticks since its health reached 0 */
    public int deathTime;
    public LivingEntity revengeTarget;
    /** field_70173_aa when it was last hurt */
    public int revengeTimer;

    public LivingEntity(EntityType type, World world, int id)
    {
        super(type, world, id);
    }

    public float func_110143_aJ()
    {
        return this.health;
    }

    public LivingEntity func_70643_av()
    {
        return this.revengeTarget;
    }

    public int func_142015_aE()
    {
        return this.revengeTimer;
    }
}
