// Stand-in of Minecraft 1.16.5 for running the mod here: the sound categories it uses.
package net.minecraft.util;

public enum SoundCategory
{
    MUSIC,
    RECORDS
}
