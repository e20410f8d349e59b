/*
 * Binds the static SPEC to a fresh in-memory config and checks what BossMusicConfig reads from it:
 * entries are parsed again only when the list changes, and the defaults apply wherever a validator
 * refuses a value.
 */
package moe.ixrofen.bossmusic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;
import net.minecraft.util.ResourceLocation;
import org.junit.jupiter.api.Test;

class BossMusicConfigTest
{
    private final CommentedConfig config = CommentedConfig.inMemory();

    @Test
    void aChangedListIsParsedAgainAndMalformedLinesAreDropped()
    {
        BossMusicConfig.SPEC.setConfig(this.config);
        this.config.set("general.mobMusic", Arrays.asList("a=b", "a=;combat"));
        // a=;combat has an empty sound id, so it is dropped.
        List<MusicEntry> entries = BossMusicConfig.entries();
        assertEquals(1, entries.size());
        assertEquals("a=b", entries.get(0).key());
        // An unchanged list gives back the same cached object.
        assertSame(entries, BossMusicConfig.entries());
        this.config.set("general.mobMusic", Arrays.asList("c=d"));
        assertEquals("c=d", BossMusicConfig.entries().get(0).key());
    }

    @Test
    void valuesRefusedByTheValidatorsFallBackToTheDefaults()
    {
        BossMusicConfig.SPEC.setConfig(this.config);
        // One unparseable line fails the whole list, so entries are the two defaults.
        this.config.set("general.mobMusic", Arrays.asList("a=b", "no equals"));
        // Zero ticks is refused, so the default of 60 applies.
        this.config.set("backgroundMusic.fadeOutTicks", 0);
        // Bad Id is not a valid resource location, so the default duck list applies.
        this.config.set("backgroundMusic.duckFor", Arrays.asList("a:b", "Bad Id"));
        assertEquals("minecraft:wither=cataclysm:ignis_music", BossMusicConfig.entries().get(1).key());
        assertEquals(60, BossMusicConfig.duckFadeOutTicks());
        assertTrue(BossMusicConfig.duckFor().contains(new ResourceLocation("cataclysm:ignis_music")));
    }
}
