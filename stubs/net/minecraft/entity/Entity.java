// Stand-in of Minecraft 1.16.5 for running the mod here: an entity with an id, a type, tags and a position.
package net.minecraft.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.World;

public class Entity
{
    /** removed from its world */
    public boolean field_70128_L;
    public World field_70170_p;
    /** ticks existed */
    public int field_70173_aa;
    private final int id;
    private final EntityType type;
    private final Set<String> tags = new HashSet<>();
    public double x;
    public double y;
    public double z;

    public Entity(EntityType type, World world, int id)
    {
        this.type = type;
        this.field_70170_p = world;
        this.id = id;
    }

    public int func_145782_y()
    {
        return this.id;
    }

    public double func_226277_ct_()
    {
        return this.x;
    }

    public double func_226278_cu_()
    {
        return this.y;
    }

    public double func_226281_cx_()
    {
        return this.z;
    }

    public EntityType func_200600_R()
    {
        return this.type;
    }

    /** the scoreboard tags */
    public Set<String> func_184216_O()
    {
        return this.tags;
    }

    public double distanceSq(Entity other)
    {
        double dx = this.x - other.x, dy = this.y - other.y, dz = this.z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
