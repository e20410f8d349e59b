// Stand-in of Minecraft 1.16.5 for running the mod here: the id of a registry entry, such as a world's dimension.
package net.minecraft.util;

public class RegistryKey<T>
{
    private final ResourceLocation location;

    public RegistryKey(ResourceLocation location)
    {
        this.location = location;
    }

    public ResourceLocation func_240901_a_()
    {
        return this.location;
    }
}
