// Stand-in of Minecraft 1.16.5 for running the mod here: the client's copy of the world around its player.
package net.minecraft.client.world;

import net.minecraft.world.World;

public class ClientWorld extends World
{
}
