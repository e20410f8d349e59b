/*
 * Keeps a shared duck factor, updated once per client tick from the loudest boss track heard at
 * the camera, and applies it to background Music-category sounds. onClientTick moves factor toward
 * a target at the configured fade-out and fade-in rates. volume() scales the volume it is given by
 * a smoothstep of that factor. pushPlainSounds reapplies gain to playing non-tickable music
 * whenever factor changes. The sound engine and its channel map are reached through reflected
 * members found on first use and cached in static fields. Any throwable during a tick sets failed,
 * restores factor to 1 and ends all further updates.
 */
package moe.ixrofen.bossmusic;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ChannelManager;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.ITickableSound;
import net.minecraft.client.audio.LocatableSound;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.client.audio.SoundEngine;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

import org.apache.logging.log4j.LogManager;

/**
 * Background music fades down while boss music is audible.
 *
 * <p>What counts as boss music is this mod's own tracks plus the sound ids
 * listed in {@code duckFor}. Loudness is estimated from each sound's volume
 * and its linear distance falloff from the camera.
 *
 * <p>The sound engine internals are reached by reflection; on the first
 * failure ducking is switched off for good and background music plays at
 * full volume.
 */
public final class MusicDucker
{
    // Lowest volume a ducked background source is given.
    private static final float FLOOR = 1.0E-4F;
    /** Boss music at this loudness or above ducks the background fully. */
    private static final float FULL_DUCK_AT = 0.4F;

    /**
     * 1 means no ducking. Being volatile, a write in the tick handler is visible to any thread
     * that calls volume().
     */
    private static volatile float factor = 1.0F;

    /**
     * Null until the first engine() call, which sets all three reflected members together.
     */
    private static Field engineField;
    private static Field channelsField;
    private static Method calculateVolume;
    /**
     * Once set, it is never cleared, so ducking stays off for the rest of the session.
     */
    private static boolean failed;

    private MusicDucker()
    {
    }

    /**
     * The volume for a background music sound, scaled down while boss music
     * plays. Sounds outside the Music category and ids in {@code duckFor}
     * are left as they are.
     */
    public static float volume(float volume, LocatableSound sound)
    {
        // Read once, so one call uses a consistent value even if a tick updates it meanwhile.
        float f = factor;
        if (f >= 1.0F || volume <= 0.0F
                || sound.func_184365_d() != SoundCategory.MUSIC
                || BossMusicConfig.duckFor().contains(sound.func_147650_b()))
        {
            return volume;
        }
        // A factor of 0.5 smooths to 0.5 and halves the volume; a factor of 0 gives 0, which is
        // raised to FLOOR.
        return Math.max(FLOOR, volume * smooth(f));
    }

    static void onClientTick(TickEvent.ClientTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END || failed)
        {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        float previous = factor;
        try
        {
            // Stays at 1 when there is no world or ducking is disabled.
            float target = 1.0F;
            if (mc.field_71441_e != null && BossMusicConfig.duckEnabled())
            {
                float music = loudestBossMusic(mc);
                // Loudness 0.2 gives t = 0.5, so smooth is 0.5 and the target is 0.5. Loudness of
                // 0.4 or more gives a target of 0.
                target = 1.0F - smooth(Math.min(1.0F, music / FULL_DUCK_AT));
            }

            // With no world, jump straight back to full volume; otherwise
            // step towards the target at the configured fade speeds.
            float next = previous;
            if (mc.field_71441_e == null)
            {
                next = 1.0F;
            }
            else if (next > target)
            {
                // With 60 fade-out ticks the factor falls by 1/60 per tick and never overshoots
                // the target.
                float step = 1.0F / BossMusicConfig.duckFadeOutTicks();
                next = Math.max(target, next - step);
            }
            else if (next < target)
            {
                float step = 1.0F / BossMusicConfig.duckFadeInTicks();
                next = Math.min(target, next + step);
            }
            factor = next;
            // Pushing only on change means a steady factor costs just the loudness scan each tick.
            if (next != previous)
            {
                pushPlainSounds(mc);
            }
        }
        catch (Throwable t)
        {
            failed = true;
            factor = 1.0F;
            LogManager.getLogger("moe_bossmusic").warn(
                    "[MusicDucker] sound engine internals unavailable, "
                            + "background music will not duck", t);
        }
    }

    /**
     * Re-applies the volume of playing non-tickable Music sounds, which would
     * otherwise not pick up the new duck factor.
     */
    private static void pushPlainSounds(Minecraft mc) throws Exception
    {
        SoundEngine engine = engine(mc.func_147118_V());
        Map<ISound, ChannelManager.Entry> channels = channels(engine);
        // Iterates over a copy of the keys, so channels released meanwhile cannot break the loop.
        for (ISound sound : new ArrayList<>(channels.keySet()))
        {
            if (sound instanceof ITickableSound
                    || sound.func_184365_d() != SoundCategory.MUSIC)
            {
                continue;
            }
            ChannelManager.Entry entry = channels.get(sound);
            if (entry == null) continue; // released during iteration
            // The gain is captured in a final local so the lambda can apply it to the entry's
            // source.
            float gain = (Float) calculateVolume.invoke(engine, sound);
            entry.func_217888_a(source -> source.func_216430_b(gain));
        }
    }

    /** Loudest boss music as heard from the camera: the track's own volume
     * scaled by its linear distance falloff. */
    private static float loudestBossMusic(Minecraft mc) throws Exception
    {
        SoundEngine engine = engine(mc.func_147118_V());
        Map<ISound, ChannelManager.Entry> channels = channels(engine);
        Vector3d listener = mc.field_71460_t.func_215316_n().func_216785_c();
        Set<ResourceLocation> ducked = BossMusicConfig.duckFor();
        float loudest = 0.0F;
        for (ISound sound : new ArrayList<>(channels.keySet()))
        {
            // This mod's own tracks count whatever their id.
            boolean bossMusic = sound instanceof BossMusicSound
                    || sound instanceof AnchoredMusicSound;
            // Listed ids count too, except plain record-category sounds (jukebox discs).
            boolean otherMods = !bossMusic
                    && ducked.contains(sound.func_147650_b())
                    && !(sound instanceof SimpleSound
                         && sound.func_184365_d() == SoundCategory.RECORDS);
            if (!bossMusic && !otherMods)
            {
                continue;
            }
            // Own tracks are normalised by their raised volume; the falloff
            // range is the volume times 16 blocks.
            float volume = sound.func_147653_e();
            // A BossMusicSound at its full volume of 4 gives base 1; halfway through its fade, at
            // 2, it gives 0.5.
            float base = sound instanceof BossMusicSound
                    ? volume / BossMusicSound.VOLUME : volume;
            base = Math.min(1.0F, base);
            // Falloff applies only to non-relative sounds with linear attenuation. Anchored tracks
            // use NONE, so they count at their raw level. A volume of 4 gives a range of 64
            // blocks, so at 32 blocks base is multiplied by 0.5.
            if (!sound.func_217861_m()
                    && sound.func_147656_j() == ISound.AttenuationType.LINEAR)
            {
                double range = Math.max(volume, 1.0F) * 16.0;
                double distance = Math.sqrt(listener.func_186679_c(
                        sound.func_147649_g(), sound.func_147654_h(),
                        sound.func_147651_i()));
                base *= (float) Math.max(0.0, 1.0 - distance / range);
            }
            loudest = Math.max(loudest, base);
        }
        return loudest;
    }

    private static float smooth(float t)
    {
        // Smoothstep on 0..1: 0 maps to 0, 0.5 to 0.5 and 1 to 1, flat at both ends so fades start
        // and finish gently.
        return t * t * (3.0F - 2.0F * t);
    }

    // --- reflection: sound engine fields and the private volume method ---

    private static SoundEngine engine(SoundHandler handler) throws Exception
    {
        // Only engineField is checked, because all three members are assigned together; if a
        // lookup throws, onClientTick latches failed.
        if (engineField == null)
        {
            engineField = ObfuscationReflectionHelper.findField(
                    SoundHandler.class, "field_147694_f");
            channelsField = ObfuscationReflectionHelper.findField(
                    SoundEngine.class, "field_217942_m");
            calculateVolume = ObfuscationReflectionHelper.findMethod(
                    SoundEngine.class, "func_188770_e", ISound.class);
        }
        return (SoundEngine) engineField.get(handler);
    }

    @SuppressWarnings("unchecked")
    private static Map<ISound, ChannelManager.Entry> channels(SoundEngine engine) throws Exception
    {
        return (Map<ISound, ChannelManager.Entry>) channelsField.get(engine);
    }
}
