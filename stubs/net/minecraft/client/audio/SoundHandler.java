// Stand-in of Minecraft 1.16.5 for running the mod here: the client's front of the sound engine.
package net.minecraft.client.audio;

public class SoundHandler
{
    private final SoundEngine field_147694_f;

    public SoundHandler(SoundEngine engine)
    {
        this.field_147694_f = engine;
    }

    public void func_147682_a(ISound sound)
    {
        this.field_147694_f.play(sound);
    }

    public void func_147683_b(ISound sound)
    {
        this.field_147694_f.stop(sound);
    }

    /** playing */
    public boolean func_215294_c(ISound sound)
    {
        return this.field_147694_f.isPlaying(sound);
    }
}
