// Stand-in of Minecraft 1.16.5 for running the mod here: a sound the engine ticks until it is done.
package net.minecraft.client.audio;

public interface ITickableSound extends ISound
{
    boolean func_147667_k();

    void func_73660_a();
}
