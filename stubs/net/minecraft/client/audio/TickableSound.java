// Stand-in of Minecraft 1.16.5 for running the mod here: a located sound that ticks until it finishes.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public abstract class TickableSound extends LocatableSound implements ITickableSound
{
    private boolean donePlaying;

    protected TickableSound(SoundEvent event, SoundCategory category)
    {
        super(event, category);
    }

    public boolean func_147667_k()
    {
        return this.donePlaying;
    }

    protected final void func_239509_o_()
    {
        this.donePlaying = true;
    }
}
