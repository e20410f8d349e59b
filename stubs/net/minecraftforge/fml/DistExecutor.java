// Stand-in of Forge 36 for running the mod here: runs code meant for one side; the stand-in game is the client.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor
{
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun)
    {
        if (dist == Dist.CLIENT)
        {
            toRun.get().run();
        }
    }
}
