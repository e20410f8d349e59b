// Stand-in of Minecraft 1.16.5 / Forge for running the mod here: an entity type named by its registry id.
package net.minecraft.entity;

import net.minecraft.util.ResourceLocation;

public class EntityType
{
    private final ResourceLocation registryName;

    public EntityType(ResourceLocation registryName)
    {
        this.registryName = registryName;
    }

    public ResourceLocation getRegistryName()
    {
        return this.registryName;
    }
}
