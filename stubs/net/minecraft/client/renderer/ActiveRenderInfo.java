// Stand-in of Minecraft 1.16.5 for running the mod here: the camera, at the local player's position.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.util.math.vector.Vector3d;

public class ActiveRenderInfo
{
    public Vector3d func_216785_c()
    {
        ClientPlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        return new Vector3d(player.x, player.y, player.z);
    }
}
