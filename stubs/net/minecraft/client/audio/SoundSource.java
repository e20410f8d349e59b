// Stand-in of Minecraft 1.16.5 for running the mod here: an audio source's gain and position.
package net.minecraft.client.audio;

public class SoundSource
{
    public float gain;
    public double x;
    public double y;
    public double z;

    public void func_216430_b(float gain)
    {
        this.gain = gain;
    }
}
