// Stand-in of Minecraft 1.16.5 for running the mod here: what the sound engine asks of a sound.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public interface ISound
{
    ResourceLocation func_147650_b();

    SoundCategory func_184365_d();

    float func_147653_e();

    double func_147649_g();

    double func_147654_h();

    double func_147651_i();

    ISound.AttenuationType func_147656_j();

    /** relative to the listener */
    boolean func_217861_m();

    /** may start at volume 0 */
    default boolean func_211503_n()
    {
        return false;
    }

    enum AttenuationType
    {
        NONE,
        LINEAR
    }
}
