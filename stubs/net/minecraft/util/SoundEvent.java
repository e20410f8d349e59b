// Stand-in of Minecraft 1.16.5 for running the mod here: a sound event named by its id.
package net.minecraft.util;

public class SoundEvent
{
    private final ResourceLocation name;

    public SoundEvent(ResourceLocation name)
    {
        this.name = name;
    }

    public ResourceLocation func_187503_a()
    {
        return this.name;
    }
}
