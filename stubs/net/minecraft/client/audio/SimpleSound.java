// Stand-in of Minecraft 1.16.5 for running the mod here: a plain sound, such as background music or a jukebox record.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class SimpleSound extends LocatableSound
{
    public SimpleSound(ResourceLocation location, SoundCategory category, ISound.AttenuationType attenuation,
                       boolean relative, double x, double y, double z)
    {
        super(new SoundEvent(location), category);
        this.field_147666_i = attenuation;
        this.field_217862_m = relative;
        this.field_147660_d = x;
        this.field_147661_e = y;
        this.field_147658_f = z;
    }
}
