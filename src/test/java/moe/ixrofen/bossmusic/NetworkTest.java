/*
 * Writes each kind of Network message into one buffer and reads them back in order, and checks
 * that decoding refuses a sound id over the reader's length limit.
 */
package moe.ixrofen.bossmusic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;

import io.netty.buffer.Unpooled;
import net.minecraft.network.PacketBuffer;
import org.junit.jupiter.api.Test;

class NetworkTest
{
    /**
     * A new unpooled heap buffer for each test instance, growing as messages are written.
     */
    private final PacketBuffer buf = new PacketBuffer(Unpooled.buffer());

    @Test
    void eachMessageSurvivesEncodeAndDecode()
    {
        // All three messages go in before any is read, so each decode must take exactly the bytes
        // its encode wrote, or the next one misreads.
        Network.PlayBossMusicMessage.encode(new Network.PlayBossMusicMessage(300, "a:b"), this.buf);
        Network.PlayAnchoredMessage.encode(new Network.PlayAnchoredMessage("c:d", 1.5, -2, 3, 40, 100), this.buf);
        Network.StopAnchoredMessage.encode(new Network.StopAnchoredMessage("e:f"), this.buf);
        Network.PlayBossMusicMessage play = Network.PlayBossMusicMessage.decode(this.buf);
        assertEquals(300, play.entityId);
        assertEquals("a:b", play.soundId);
        Network.PlayAnchoredMessage anchored = Network.PlayAnchoredMessage.decode(this.buf);
        assertEquals("c:d", anchored.soundId);
        assertEquals(1.5, anchored.x);
        assertEquals(-2, anchored.y);
        assertEquals(3, anchored.z);
        assertEquals(40, anchored.radius);
        assertEquals(100, anchored.fadeTicks);
        assertEquals("e:f", Network.StopAnchoredMessage.decode(this.buf).soundId);
    }

    @Test
    void aSoundIdLongerThanTheReadersLimitIsRefused()
    {
        // 257 characters is more than the reader allows, so decode throws IllegalStateException.
        Network.StopAnchoredMessage.encode(new Network.StopAnchoredMessage(String.join("", Collections.nCopies(257, "a"))), this.buf);
        assertThrows(IllegalStateException.class, () -> Network.StopAnchoredMessage.decode(this.buf));
    }
}
