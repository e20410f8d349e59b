// Stand-in of Forge 36 for running the mod here: what a message handler gets with a received message.
package net.minecraftforge.fml.network;

import net.minecraft.client.Minecraft;

public class NetworkEvent
{
    public static class Context
    {
        private final Minecraft client;
        private boolean packetHandled;

        public Context(Minecraft client)
        {
            this.client = client;
        }

        /** runs the work on the client's main thread, at its next tick */
        public void enqueueWork(Runnable work)
        {
            this.client.execute(work);
        }

        public void setPacketHandled(boolean packetHandled)
        {
            this.packetHandled = packetHandled;
        }
    }
}
