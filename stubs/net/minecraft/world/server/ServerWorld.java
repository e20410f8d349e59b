// Stand-in of Minecraft 1.16.5 for running the mod here: a server world with its players, ticked by the game.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;

public class ServerWorld extends World
{
    private final List<ServerPlayerEntity> players = new ArrayList<>();

    public ServerWorld(RegistryKey<World> dimension)
    {
        this.dimension = dimension;
    }

    public Iterable<Entity> func_241136_z_()
    {
        return new ArrayList<>(this.entities.values());
    }

    public List<ServerPlayerEntity> func_217369_A()
    {
        return this.players;
    }

    /** game time +1, entities age, a dead mob goes 20 ticks after its death, removed entities are dropped */
    public void tick()
    {
        this.gameTime++;
        for (Entity entity : this.entities.values())
        {
            entity.field_70173_aa++;
            if (entity instanceof LivingEntity && ((LivingEntity) entity).health <= 0 && ++((LivingEntity) entity).deathTime >= 20)
            {
                entity.field_70128_L = true;
            }
        }
        this.entities.values().removeIf(entity -> entity.field_70128_L);
    }
}
