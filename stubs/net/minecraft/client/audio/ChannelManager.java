// Stand-in of Minecraft 1.16.5 for running the mod here: the channel a playing sound holds.
package net.minecraft.client.audio;

import java.util.function.Consumer;

public class ChannelManager
{
    public static class Entry
    {
        final SoundSource source = new SoundSource();

        /** runs the task on this channel's source */
        public void func_217888_a(Consumer<SoundSource> task)
        {
            task.accept(this.source);
        }
    }
}
