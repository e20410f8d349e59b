// Stand-in of Minecraft 1.16.5 for running the mod here: a world's entities by id and its game time.
package net.minecraft.world;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public class World
{
    public final Map<Integer, Entity> entities = new LinkedHashMap<>();
    public long gameTime;

    public Entity func_73045_a(int id)
    {
        return this.entities.get(id);
    }

    public long func_82737_E()
    {
        return this.gameTime;
    }
}
