/*
 * A looping record-category track whose position is copied from a living entity every tick, so its
 * loudness follows the boss. ClientHandler creates one per sound id and calls keepAlive on every
 * repeated play message. The per-tick method ends the sound once the entity is gone. Otherwise it
 * counts ticks since the last keep-alive and, when they run out, starts a linear fade to silence.
 */
package moe.ixrofen.bossmusic;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.TickableSound;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

/**
 * Looping track that follows a boss entity. It stops when the boss dies or
 * leaves the client's world, and fades out when no keep-alive has arrived
 * for a few seconds.
 */
public class BossMusicSound extends TickableSound
{
    /**
     * The 71st tick without a keep-alive starts the fade.
     */
    private static final int KEEPALIVE_TIMEOUT = 70; // ~3.5 s without a keep-alive
    private static final int FADE_TICKS = 40;        // 2 s fade-out
    // Raised volume so the track carries further from the boss.
    static final float VOLUME = 4.0F;

    private final LivingEntity target;
    private int sinceKeepAlive;
    /**
     * -1 means not fading; 0..FADE_TICKS means ticks of fade left.
     */
    private int fade = -1;

    public BossMusicSound(LivingEntity target, ResourceLocation id)
    {
        super(new SoundEvent(id), SoundCategory.RECORDS);
        this.target = target;
        this.field_147659_g = true; // repeat
        this.field_147665_h = 0;
        this.field_147662_b = VOLUME;
        this.field_147660_d = target.func_226277_ct_();
        this.field_147661_e = target.func_226278_cu_();
        this.field_147658_f = target.func_226281_cx_();
    }

    /** A {@code play} message arrived: reset the timeout and cancel a fade
     *  that had already begun. */
    public void keepAlive()
    {
        this.sinceKeepAlive = 0;
        if (this.fade >= 0)
        {
            this.fade = -1;
            this.field_147662_b = VOLUME;
        }
    }

    @Override
    public void func_73660_a()
    {
        Minecraft mc = Minecraft.func_71410_x();
        // The sound ends when any of the three entity checks holds. The world comparison ends it
        // after a world change without any help from ClientHandler.
        if (this.target.field_70128_L || this.target.field_70170_p != mc.field_71441_e
                || this.target.func_110143_aJ() <= 0.0F)
        {
            this.func_239509_o_();
            return;
        }
        this.field_147660_d = this.target.func_226277_ct_();
        this.field_147661_e = this.target.func_226278_cu_();
        this.field_147658_f = this.target.func_226281_cx_();

        // The short-circuit means the counter only advances while no fade is running.
        if (this.fade < 0 && ++this.sinceKeepAlive > KEEPALIVE_TIMEOUT)
        {
            this.fade = FADE_TICKS;
        }
        if (this.fade >= 0)
        {
            // Once the fade starts at 40, the first tick drops it to 39, giving a volume of 4 * 39
            // / 40 = 3.9. The 40th tick reaches 0 and ends the sound.
            if (--this.fade <= 0)
            {
                this.func_239509_o_();
                return;
            }
            this.field_147662_b = VOLUME * this.fade / FADE_TICKS;
        }
    }
}
