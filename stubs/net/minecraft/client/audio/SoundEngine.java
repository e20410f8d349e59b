// Stand-in of Minecraft 1.16.5 for running the mod here: plays known sound events, ticks them and reports what plays.
package net.minecraft.client.audio;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;

public class SoundEngine
{
    /** the sound events the resource packs define: no other can play */
    public final Set<ResourceLocation> known = new HashSet<>();
    private final Map<ISound, ChannelManager.Entry> field_217942_m = new LinkedHashMap<>();

    public void play(ISound sound)
    {
        if (!this.known.contains(sound.func_147650_b()))
        {
            LogManager.getLogger().warn("Unable to play unknown soundEvent: {}", sound.func_147650_b());
            return;
        }
        float gain = this.func_188770_e(sound);
        if (gain <= 0.0F && !sound.func_211503_n())
        {
            return;
        }
        ChannelManager.Entry entry = new ChannelManager.Entry();
        this.field_217942_m.put(sound, entry);
        this.update(sound, entry);
    }

    public void stop(ISound sound)
    {
        this.field_217942_m.remove(sound);
    }

    public boolean isPlaying(ISound sound)
    {
        return this.field_217942_m.containsKey(sound);
    }

    /** ticks each tickable sound: stopped when done, else its gain and position follow it */
    public void tick()
    {
        for (ISound sound : new ArrayList<>(this.field_217942_m.keySet()))
        {
            if (sound instanceof ITickableSound)
            {
                ((ITickableSound) sound).func_73660_a();
                if (((ITickableSound) sound).func_147667_k())
                {
                    this.stop(sound);
                }
                else if (this.isPlaying(sound))
                {
                    this.update(sound, this.field_217942_m.get(sound));
                }
            }
        }
    }

    private void update(ISound sound, ChannelManager.Entry entry)
    {
        entry.func_217888_a(source -> {
            source.func_216430_b(this.func_188770_e(sound));
            source.x = sound.func_147649_g();
            source.y = sound.func_147654_h();
            source.z = sound.func_147651_i();
        });
    }

    /** the volume clamped to 0..1; every category is at full volume here */
    private float func_188770_e(ISound sound)
    {
        return Math.max(0.0F, Math.min(1.0F, sound.func_147653_e()));
    }

    public void report(PrintStream out)
    {
        for (Map.Entry<ISound, ChannelManager.Entry> e : this.field_217942_m.entrySet())
        {
            SoundSource s = e.getValue().source;
            out.printf("  %s %s gain %.4f at %.1f %.1f %.1f%n", e.getKey().func_147650_b(),
                    e.getKey().func_184365_d(), s.gain, s.x, s.y, s.z);
        }
    }
}
