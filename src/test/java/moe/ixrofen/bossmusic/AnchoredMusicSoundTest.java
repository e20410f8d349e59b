/*
 * Checks that an anchored music sound which is never ticked reports a failed start only on its
 * 41st check; the first 40 checks return false.
 */
package moe.ixrofen.bossmusic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.util.ResourceLocation;
import org.junit.jupiter.api.Test;

class AnchoredMusicSoundTest
{
    @Test
    void aSoundThatNeverTicksFailsToStartAfter40Checks()
    {
        AnchoredMusicSound sound = new AnchoredMusicSound(new ResourceLocation("a:b"), 0, 0, 0, 30, 10);
        for (int i = 0; i < 40; i++)
        {
            assertFalse(sound.failedToStart());
        }
        assertTrue(sound.failedToStart());
    }
}
