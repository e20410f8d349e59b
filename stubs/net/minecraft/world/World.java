// Stand-in of Minecraft 1.16.5 for running the mod here: a world's dimension, its entities by id and its game time.
package net.minecraft.world;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.util.RegistryKey;

public class World
{
    public final Map<Integer, Entity> entities = new LinkedHashMap<>();
    public long gameTime;
    public RegistryKey<World> dimension;

    public Entity func_73045_a(int id)
    {
        return this.entities.get(id);
    }

    public RegistryKey<World> func_234923_W_()
    {
        return this.dimension;
    }

    public long func_82737_E()
    {
        return this.gameTime;
    }
}
