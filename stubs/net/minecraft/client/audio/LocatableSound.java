// Stand-in of Minecraft 1.16.5 for running the mod here: a sound's id, category, volume and place.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public abstract class LocatableSound implements ISound
{
    protected final ResourceLocation location;
    protected final SoundCategory category;
    /** volume */
    protected float field_147662_b = 1.0F;
    protected double field_147660_d;
    protected double field_147661_e;
    protected double field_147658_f;
    /** repeat, and the delay between repeats */
    protected boolean field_147659_g;
    protected int field_147665_h;
    protected ISound.AttenuationType field_147666_i = ISound.AttenuationType.LINEAR;
    /** relative to the listener */
    protected boolean field_217862_m;

    protected LocatableSound(SoundEvent event, SoundCategory category)
    {
        this.location = event.func_187503_a();
        this.category = category;
    }

    public ResourceLocation func_147650_b()
    {
        return this.location;
    }

    public SoundCategory func_184365_d()
    {
        return this.category;
    }

    /**
     * Returns the volume field alone; the game's LocatableSound multiplies it by the volume of the
     * sound variant picked from sounds.json.
     */
    public float func_147653_e()
    {
        return this.field_147662_b;
    }

    public double func_147649_g()
    {
        return this.field_147660_d;
    }

    public double func_147654_h()
    {
        return this.field_147661_e;
    }

    public double func_147651_i()
    {
        return this.field_147658_f;
    }

    public ISound.AttenuationType func_147656_j()
    {
        return this.field_147666_i;
    }

    public boolean func_217861_m()
    {
        return this.field_217862_m;
    }
}
