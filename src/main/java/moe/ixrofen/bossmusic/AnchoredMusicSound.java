/*
 * A looping music track fixed to a world point, whose volume each tick depends on the player's
 * distance from that point and on whether keep-alives are still arriving. ClientHandler creates
 * it, calls keepAlive on every repeated play message and beginFade on a stop message, while the
 * sound engine drives the per-tick method. Each client tick the handler also polls failedToStart,
 * to discard a sound that never received a tick. The tick logic and those calls share level,
 * stopping and the counters, and level is the only source of the volume written each tick.
 */
package moe.ixrofen.bossmusic;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.TickableSound;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

/**
 * Boss music anchored to a fixed point instead of the boss entity.
 *
 * <p>The track plays at the same volume anywhere inside its radius, fades in
 * when the player enters and out when the player leaves. It is kept alive by
 * repeated {@code play} messages ({@link #keepAlive}); once those stop for
 * {@link #KEEPALIVE_GRACE} ticks, or a stop message arrives
 * ({@link #beginFade}), it fades out over its {@code fadeTicks} and ends.
 */
public class AnchoredMusicSound extends TickableSound
{
    /** Ticks to fade in or out at the edge of the radius. */
    private static final int EDGE_FADE_TICKS = 20;
    /** Ticks without a keep-alive before the track fades out on its own. */
    private static final int KEEPALIVE_GRACE = 200;
    /** Ticks a sound may go without its first tick callback before it
     *  counts as failed to start. */
    private static final int START_GRACE = 40;

    /**
     * Compared against the player's position every tick.
     */
    private final double anchorX;
    private final double anchorY;
    private final double anchorZ;
    /**
     * Stored squared so the range check needs no square root: radius 64 gives 4096, and a player
     * 60 blocks away gives 3600, which is in range.
     */
    private final double radiusSq;

    /**
     * Clamped to at least 1, so 1 / fadeTicks never divides by zero. With fade 100, level drops by
     * 0.01 per tick, about 100 ticks from full to silent.
     */
    private final int fadeTicks;
    /**
     * Set by beginFade or by the keep-alive timeout, and cleared by keepAlive, so a play message
     * that arrives during a fade-out reverses it.
     */
    private boolean stopping;
    /**
     * Current loudness, clamped to 0..1 every tick; starts at 0.
     */
    private float level;
    /** Ticks since the last keep-alive. */
    private int sinceKeepAlive;
    /**
     * Counts real tick callbacks; failedToStart reads it to tell whether ticking ever began.
     */
    private int ticksRun;
    /** Number of {@link #failedToStart} checks so far. */
    private int watchdogTicks;

    public AnchoredMusicSound(ResourceLocation id, double x, double y, double z,
                              double radius, int fade)
    {
        super(new SoundEvent(id), SoundCategory.RECORDS);
        this.anchorX = x;
        this.anchorY = y;
        this.anchorZ = z;
        this.radiusSq = radius * radius;
        this.fadeTicks = Math.max(fade, 1);
        // Loop with no delay.
        this.field_147659_g = true;
        this.field_147665_h = 0;
        // No attenuation, relative to the listener at 0,0,0: the same volume
        // everywhere; the range check is done in the tick instead.
        this.field_147666_i = ISound.AttenuationType.NONE;
        this.field_217862_m = true;
        // Starts silent and fades in from the first tick.
        this.field_147662_b = 0.0F;
        this.field_147660_d = 0.0;
        this.field_147661_e = 0.0;
        this.field_147658_f = 0.0;
    }

    /** The track starts at zero volume, so it must be allowed to start silent. */
    @Override
    public boolean func_211503_n()
    {
        return true;
    }

    /** A {@code play} message arrived: reset the timeout and cancel any fade-out. */
    public void keepAlive()
    {
        this.sinceKeepAlive = 0;
        this.stopping = false;
    }

    /** Fade out over {@code fadeTicks}, then stop. */
    public void beginFade()
    {
        this.stopping = true;
    }

    /**
     * Whether this sound was never really started: more than
     * {@link #START_GRACE} checks went by without a single tick callback.
     */
    public boolean failedToStart()
    {
        // Counts checks made by the handler, not sound ticks: with START_GRACE 40, the 41st check
        // reports failure only if ticksRun is still 0. Once any tick has run, this always returns
        // false.
        this.watchdogTicks++;
        return this.watchdogTicks > START_GRACE && this.ticksRun == 0;
    }

    @Override
    public void func_73660_a()
    {
        // Incremented before the world check, so even a tick that ends the sound at once counts as
        // started.
        this.ticksRun++;
        final Minecraft mc = Minecraft.func_71410_x();
        final ClientPlayerEntity player = mc.field_71439_g;
        // No player or no world: stop at once.
        if(player == null || mc.field_71441_e == null)
        {
            this.func_239509_o_();
            return;
        }

        // The safety net: with no keep-alive the track fades out on its own
        // rather than looping forever.
        this.sinceKeepAlive++;
        // With a grace of 200, the 201st tick after the last keep-alive sets stopping.
        if(this.sinceKeepAlive > KEEPALIVE_GRACE)
        {
            this.stopping = true;
        }

        // Distance of the player from the anchor.
        final double dx = player.func_226277_ct_() - this.anchorX;
        final double dy = player.func_226278_cu_() - this.anchorY;
        final double dz = player.func_226281_cx_() - this.anchorZ;
        final boolean inRange = dx * dx + dy * dy + dz * dz <= this.radiusSq;

        // Stopping wins over range: the track fades out even while the player stands inside the
        // radius.
        if(this.stopping)
        {
            // Fade out over the requested fade time.
            this.level -= 1.0F / this.fadeTicks;
        }
        else if(inRange)
        {
            // A step of 0.05 takes level from 0 to 1 in 20 ticks. Leaving the radius fades at the
            // same rate but never ends the sound, so walking back in fades it up again.
            this.level += 1.0F / EDGE_FADE_TICKS;
        }
        else
        {
            this.level -= 1.0F / EDGE_FADE_TICKS;
        }
        if(this.level > 1.0F)
        {
            this.level = 1.0F;
        }
        if(this.level < 0.0F)
        {
            this.level = 0.0F;
        }

        // Fade-out finished.
        if(this.stopping && this.level <= 0.0F)
        {
            this.func_239509_o_();
            return;
        }

        this.field_147662_b = this.level;
    }
}
