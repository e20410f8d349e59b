/*
 * Declares the Forge config spec with the boss-music list and the background-music ducking
 * options, and turns the raw string lists into parsed forms on demand. The static block builds
 * both sections into SPEC. Other code reads the parsed lists through entries() and duckFor(). Each
 * of these caches its last result and parses again only when the config returns a list that
 * differs from the cached one. Both methods are synchronized, and their cache fields are touched
 * nowhere else, so a caller never sees a raw list paired with the parsed result of another list.
 */
package moe.ixrofen.bossmusic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Boss music mappings and the music-ducking settings.
 * Parsed values are rebuilt whenever the underlying config list changes.
 */
public class BossMusicConfig
{
    /**
     * Assigned last, after both sections have been pushed and popped, so it holds all five values.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * The validator only checks for an '='; the full parsing happens in MusicEntry.parse, so a
     * line that passes here can still be dropped by entries().
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MOB_MUSIC;

    public static final ForgeConfigSpec.BooleanValue DUCK;
    public static final ForgeConfigSpec.IntValue DUCK_FADE_OUT;
    public static final ForgeConfigSpec.IntValue DUCK_FADE_IN;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DUCK_FOR;

    // The parsed values are cached and rebuilt only when the raw list changes.
    private static List<? extends String> cachedRaw;
    /**
     * Starts empty with cachedRaw null; raw.equals(null) is false, so the first call to entries()
     * always parses.
     */
    private static List<MusicEntry> cachedEntries = Collections.emptyList();

    /**
     * Same caching scheme as cachedRaw and cachedEntries, for the duckFor list.
     */
    private static List<? extends String> cachedDuckRaw;
    private static Set<ResourceLocation> cachedDuck = Collections.emptySet();

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment(
                "Boss music mappings. Each entry: '<match>=<soundEventId>'.",
                "<match> is either an entity type id (e.g. minecraft:wither) or a",
                "scoreboard tag any matching entity carries (e.g. umbreth_boss) -",
                "useful when several summons share one entity type (like Ice and",
                "Fire dragons) and only some of them should get boss music.",
                "<soundEventId> is any loaded sound event, e.g. one a music disc",
                "already uses (find it in that mod's sounds.json).",
                "",
                "By default the track loops and FOLLOWS the entity, getting quieter",
                "the further away it is. For a big arena that is wrong -- the music",
                "dies down whenever the boss crosses the room. Append options with",
                "';' to anchor it to a fixed point instead:",
                "  ;pos=<x>,<y>,<z>  anchor the track here, in the boss's own",
                "                    dimension. Anchored tracks play at the SAME",
                "                    volume everywhere inside the radius.",
                "  ;radius=<blocks>  how far the anchored track carries (default 64).",
                "  ;fade=<ticks>     fade-out length once the boss dies or despawns",
                "                    (default 100 = 5 seconds). 20 ticks = 1 second.",
                "  ;combat           (entity-bound only) play only while the mob is",
                "                    fighting: it has an attack target or was hurt",
                "                    in the last 10 s. For mobs that idle in the open",
                "                    (camp leaders, monument guardians).",
                "Several bosses of one type share ONE copy of their track, and a",
                "track fades out ~3 s after its boss leaves range or stops fighting.",
                "Examples:",
                "  moe_vault_boss=morediscs:music_disc_omen_sound;pos=0,50,0;radius=150;fade=100",
                "  minecraft:elder_guardian=quark:music.endermosh;combat",
                "",
                "Edits to this file hot-apply within a few seconds - no restart or",
                "/reload needed (Forge watches config files for changes)."
        ).push("general");

        // The defaults apply when the file lacks the key. Strings without '=' are rejected by the
        // validator before parsing ever sees them.
        MOB_MUSIC = b.comment("Boss music entries").defineList("mobMusic",
                Arrays.asList(
                        "umbreth_boss=supplementaries:music.pancake",
                        "minecraft:wither=cataclysm:ignis_music"
                ),
                o -> o instanceof String && ((String) o).contains("="));
        // Closes the general section; every push must be matched by a pop before build.
        b.pop();

        b.comment(
                "Background music (vanilla, Blue Skies, Better End... anything in the",
                "Music category) fades out while boss music is audible and fades back",
                "in once it is gone. Boss music = this mod's own tracks plus the sound",
                "ids in duckFor. Client-side; hot-applies like the list above."
        ).push("backgroundMusic");

        DUCK = b.comment("Fade background music under boss music.")
                .define("fadeUnderBossMusic", true);
        // The range 1..1200 keeps the 1 / ticks step in MusicDucker from dividing by zero. The
        // default of 60 lowers the factor by 1/60 per tick, about 3 s from full to silent.
        DUCK_FADE_OUT = b.comment("Ticks for background music to fade out completely (20 = 1 s).")
                .defineInRange("fadeOutTicks", 60, 1, 1200);
        // The same bound applies here; the default of 120 takes about 6 s to return from 0 to
        // full.
        DUCK_FADE_IN = b.comment("Ticks for background music to fade back in after boss music ends.")
                .defineInRange("fadeInTicks", 120, 1, 1200);
        // The validator accepts a string only when ResourceLocation.func_208304_a returns non-null
        // for it, the same test duckFor applies when it parses.
        DUCK_FOR = b.comment(
                "Other mods' boss music sound ids: these duck the background too,",
                "and are never ducked themselves."
        ).defineList("duckFor",
                Arrays.asList(
                        "cataclysm:ignis_music",
                        "cataclysm:enderguardian_music",
                        "cataclysm:monstrosity_music",
                        "mowziesmobs:music.frostmaw_theme",
                        "mowziesmobs:music.ferrous_wroughtnaut_theme",
                        "mowziesmobs:music.barako_theme",
                        "minecraft:music.dragon",
                        "blue_skies:music.blinding_boss",
                        "blue_skies:music.nature_boss",
                        "blue_skies:music.poison_boss",
                        "blue_skies:music.generic_boss",
                        "moediscs:music_disc_moe8",
                        "morediscs:music_disc_turfufact_sound",
                        "moediscs:music_disc_moe48",
                        "morediscs:music_disc_scorched_sound",
                        "alexsmobs:music_wormboss"
                ),
                o -> o instanceof String && ResourceLocation.func_208304_a((String) o) != null);
        b.pop();

        SPEC = b.build();
    }

    /**
     * Returns the cached list object itself, shared by all callers. Malformed lines, for which
     * parse returns null, are skipped without notice.
     */
    public static synchronized List<MusicEntry> entries() {
        List<? extends String> raw = MOB_MUSIC.get();
        // The identity check skips the comparison when the same list comes back; equals then
        // avoids parsing again when a new list has identical content.
        if (raw != cachedRaw && !raw.equals(cachedRaw)) {
            List<MusicEntry> parsed = new ArrayList<>();
            for (String s : raw) {
                MusicEntry e = MusicEntry.parse(s);
                if (e != null) {
                    parsed.add(e);
                }
            }
            cachedRaw = raw;
            cachedEntries = parsed;
        }
        return cachedEntries;
    }

    public static boolean duckEnabled()
    {
        // Read live on every call, with no caching.
        return DUCK.get();
    }

    public static int duckFadeOutTicks()
    {
        return DUCK_FADE_OUT.get();
    }

    public static int duckFadeInTicks()
    {
        return DUCK_FADE_IN.get();
    }

    /**
     * Parses DUCK_FOR into a set, using the same identity-then-equals caching as entries().
     * MusicDucker calls it from its volume and tick code.
     */
    public static synchronized Set<ResourceLocation> duckFor()
    {
        List<? extends String> raw = DUCK_FOR.get();
        if (raw != cachedDuckRaw && !raw.equals(cachedDuckRaw))
        {
            Set<ResourceLocation> parsed = new HashSet<>();
            for (String s : raw)
            {
                // Strings that fail to parse are skipped, and duplicate ids collapse into one set
                // element.
                ResourceLocation id = ResourceLocation.func_208304_a(s);
                if (id != null)
                {
                    parsed.add(id);
                }
            }
            cachedDuckRaw = raw;
            cachedDuck = parsed;
        }
        return cachedDuck;
    }
}
