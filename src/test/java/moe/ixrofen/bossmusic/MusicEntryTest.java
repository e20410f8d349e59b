/*
 * Checks how MusicEntry.parse reads one mobMusic line: the match and sound id around "=", then the
 * options after ";". It covers their defaults, repeated options and floors, and which lines give
 * null or no anchor.
 */
package moe.ixrofen.bossmusic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MusicEntryTest
{
    @Test
    void optionsAndTheirDefaults()
    {
        // Spaces around the match and the sound id are trimmed.
        MusicEntry plain = MusicEntry.parse(" minecraft:wither = cataclysm:ignis_music ");
        assertEquals("minecraft:wither", plain.match);
        assertEquals("cataclysm:ignis_music", plain.soundId);
        assertFalse(plain.anchored);
        assertEquals(64, plain.radius);
        assertEquals(100, plain.fadeTicks);
        assertFalse(plain.combat);
        // POS still counts in capitals, and the unknown other=1 is ignored.
        MusicEntry full = MusicEntry.parse("boss=a:b;POS=1,2.5,-3;radius=10;fade=40;combat;other=1");
        assertTrue(full.anchored);
        assertEquals(1, full.x);
        assertEquals(2.5, full.y);
        assertEquals(-3, full.z);
        assertEquals(10, full.radius);
        assertEquals(40, full.fadeTicks);
        assertTrue(full.combat);
        // The key holds only the match and the sound id, not the options.
        assertEquals("boss=a:b", full.key());
    }

    @Test
    void aRepeatedOptionKeepsItsLastValidValue()
    {
        // fade=x is not a number and leaves fade at 9, while combat=no clears the bare combat
        // before it.
        MusicEntry entry = MusicEntry.parse("a=b;radius=5;radius=7;fade=9;fade=x;combat;combat=no");
        assertEquals(7, entry.radius);
        assertEquals(9, entry.fadeTicks);
        assertFalse(entry.combat);
    }

    @Test
    void malformedLinesGiveNullAndMalformedPositionsNoAnchor()
    {
        assertNull(MusicEntry.parse(null));
        assertNull(MusicEntry.parse("no-equals;pos=1,2,3"));
        assertNull(MusicEntry.parse("a= ;pos=1,2,3"));
        // A pos with two parts or a non-number keeps the entry but drops the anchor.
        assertFalse(MusicEntry.parse("a=b;pos=1,2").anchored);
        assertFalse(MusicEntry.parse("a=b;pos=1,x,3").anchored);
    }

    @Test
    void radiusAndFadeHaveFloors()
    {
        // radius=0 falls back to the default of 64, while fade=0 is raised to 1.
        MusicEntry entry = MusicEntry.parse("a=b;radius=0;fade=0");
        assertEquals(64, entry.radius);
        assertEquals(1, entry.fadeTicks);
    }
}
