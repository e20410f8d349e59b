// Stand-in of Forge 36 for running the mod here: the physical side.
package net.minecraftforge.api.distmarker;

public enum Dist
{
    CLIENT
}
