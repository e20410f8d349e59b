/*
 * Runs whole sessions through Main.run, each in a fresh folder, and checks the sound lines printed
 * after each tick command. play writes the config file first when one is given, feeds the commands
 * as standard input joined by newlines, and returns everything printed. at cuts out the lines
 * between a given "time" line and the next echoed command. The hot-reload test instead types
 * through a pipe from its own thread, so it can edit the config file between two tick commands. A
 * sound only plays once a "sound" command has declared its id.
 */
package moe.ixrofen.bossmusic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs as the player meets them: typed sessions of the stand-in game, with the coremod, the config file, the
 * channel and the sound engine in the path.
 */
class GameTest
{
    /**
     * JUnit gives each test a new directory, and every play call makes its own subfolder in it, so
     * one test can run several sessions.
     */
    @TempDir
    Path games;
    private Path game;

    private String play(String config, String... commands) throws Exception
    {
        this.game = Files.createTempDirectory(this.games, "game");
        if (config != null)
        {
            Files.createDirectories(this.game.resolve("config"));
            Files.write(this.config(), config.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The last command has no trailing newline; readLine still returns it, and end of input
        // then ends the run.
        Main.run(this.game, new ByteArrayInputStream(String.join("\n", commands).getBytes(StandardCharsets.UTF_8)),
                new PrintStream(out, true, "UTF-8"));
        return out.toString("UTF-8");
    }

    private Path config()
    {
        return this.game.resolve("config/Varnel_Boss_Music-common.toml");
    }

    private static String mobMusic(String... entries)
    {
        // For "a=b" and "c=d" this gives [general] and mobMusic = ["a=b", "c=d"]; entries are
        // inserted as they are, so each must be free of double quotes.
        return "[general]\nmobMusic = [\"" + String.join("\", \"", entries) + "\"]\n";
    }

    /** the sounds printed when the game reached this time */
    private static String at(String out, int time)
    {
        // The trailing newline keeps "time 2" from matching the start of "time 20".
        int start = out.indexOf("time " + time + "\n");
        assertTrue(start >= 0, out);
        start = out.indexOf('\n', start) + 1;
        // Report lines start with two spaces, so the next "> " is the echo of the following
        // command. After the last command the text runs to the end of output, and an empty result
        // means nothing was playing.
        int end = out.indexOf("> ", start);
        return out.substring(start, end < 0 ? out.length() : end);
    }

    @Test
    void startConstructsTheModAndWritesItsConfig() throws Exception
    {
        String out = this.play(null, "tick 1");
        assertTrue(out.contains("Constructed mod moe_bossmusic: moe.ixrofen.bossmusic.BossMusic"), out);
        String toml = new String(Files.readAllBytes(this.config()), StandardCharsets.UTF_8);
        assertTrue(toml.contains("#Boss music mappings."), toml);
        // Sessions given a null config meet these two defaults: one matches by tag and one by
        // type.
        assertTrue(toml.contains("mobMusic = [\"umbreth_boss=supplementaries:music.pancake\", \"minecraft:wither=cataclysm:ignis_music\"]"), toml);
        assertTrue(toml.contains("fadeOutTicks = 60"), toml);
    }

    @Test
    void configEditsApplyWhileTheGameRuns() throws Exception
    {
        this.game = Files.createTempDirectory(this.games, "game");
        PipedOutputStream typed = new PipedOutputStream();
        PipedInputStream in = new PipedInputStream(typed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // run blocks while it reads the pipe, so it gets its own thread while this one types and
        // edits.
        Thread running = new Thread(() -> {
            try
            {
                Main.run(this.game, in, new PrintStream(out, true));
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        running.start();
        PrintStream keys = new PrintStream(typed, true);
        keys.println("sound cataclysm:ignis_music");
        keys.println("spawn minecraft:husk 0 0 0");
        keys.println("tick 20");
        // Checking isAlive stops a crashed run from hanging the test; the assertion below then
        // fails.
        while (!out.toString().contains("time 20") && running.isAlive())
        {
            Thread.sleep(20);
        }
        assertEquals("", at(out.toString(), 20));
        String toml = new String(Files.readAllBytes(this.config()), StandardCharsets.UTF_8);
        // Only the file changes; the next tick reloads the config without any command in between.
        Files.write(this.config(), toml.replace("minecraft:wither=", "minecraft:husk=").getBytes(StandardCharsets.UTF_8));
        keys.println("tick 20");
        keys.close();
        running.join();
        assertEquals("  cataclysm:ignis_music RECORDS gain 1.0000 at 0.0 0.0 0.0\n", at(out.toString(), 40));
    }

    @Test
    void bossMusicFollowsItsBossAndEndsWithIt() throws Exception
    {
        String out = this.play(null, "sound cataclysm:ignis_music", "spawn minecraft:wither 10 0 0",
                "spawn minecraft:wither 20 0 0", "spawn minecraft:pig 0 5 0 umbreth_boss", "tick 20", "move 1 12 0 0",
                "tick 1", "kill 1", "tick 1", "tick 18", "world nether", "tick 1");
        // one sound for both withers; the pig's sound id is unknown, so it plays nothing
        assertEquals("  cataclysm:ignis_music RECORDS gain 1.0000 at 10.0 0.0 0.0\n", at(out, 20));
        assertEquals("  cataclysm:ignis_music RECORDS gain 1.0000 at 12.0 0.0 0.0\n", at(out, 21));
        // Killing wither 1 stops its sound at once, although wither 2 still lives.
        assertEquals("", at(out, 22));
        assertEquals("  cataclysm:ignis_music RECORDS gain 1.0000 at 20.0 0.0 0.0\n", at(out, 40));
        // The last command created the nether, so its clock reads 1, and the overworld's sound has
        // stopped.
        assertEquals("", at(out, 1));
    }

    @Test
    void theFirstEntryMatchingALivingMobByTypeOrTagPlays() throws Exception
    {
        String out = this.play(mobMusic("minecraft:pig=a:pig", "boss=a:tag", "minecraft:husk=a:dead"),
                "sound a:pig a:tag a:dead", "spawn minecraft:pig 0 0 0 boss", "spawn minecraft:cow 9 0 0 boss",
                "spawn minecraft:husk 5 0 0", "tick 5", "kill 3", "tick 15");
        // The pig matches both its type and the boss tag and gets the earlier a:pig. The cow gets
        // a:tag through its tag alone. The husk, dead since time 5, plays nothing.
        assertEquals("  a:pig RECORDS gain 1.0000 at 0.0 0.0 0.0\n  a:tag RECORDS gain 1.0000 at 9.0 0.0 0.0\n", at(out, 20));
    }

    @Test
    void combatMusicPlaysOnlyWhileTheMobFights() throws Exception
    {
        String out = this.play(mobMusic("minecraft:zombie=a:hurt;combat", "minecraft:husk=a:target;combat"),
                "sound a:hurt a:target", "spawn minecraft:zombie 0 0 0", "spawn minecraft:husk 0 0 0", "tick 20",
                "hurt 1", "target 2", "tick 20", "target 2 none", "tick 260", "tick 9");
        assertEquals("", at(out, 20));
        // Once mob 1 is hurt and mob 2 targets the player at time 20, each combat entry plays.
        assertTrue(at(out, 40).contains("a:hurt RECORDS gain 1.0000"));
        assertTrue(at(out, 40).contains("a:target RECORDS gain 1.0000"));
        // hurt at 20: keep-alives until 200, the fade starts 70 ticks later and lasts 40 ticks
        assertEquals("  a:hurt RECORDS gain 0.9000 at 0.0 0.0 0.0\n", at(out, 300));
        // a:target, whose target was cleared at 40, was already gone at 300; now a:hurt has ended
        // too.
        assertEquals("", at(out, 309));
    }

    @Test
    void anchoredMusicPlaysAtOneLevelInsideItsRadiusAndFadesWhenTheBossDies() throws Exception
    {
        String out = this.play(mobMusic("minecraft:husk=a:arena;pos=0,0,0;radius=30;fade=10"), "sound a:arena",
                "player 20 0 0", "spawn minecraft:husk 5 0 0", "tick 20", "tick 19", "kill 1", "tick 5", "tick 5");
        // The gain rises from 0.05 at time 20 to full at 39, with the player 20 blocks out. The
        // sound sits at the anchor, not at the husk at x=5.
        assertEquals("  a:arena RECORDS gain 0.0500 at 0.0 0.0 0.0\n", at(out, 20));
        assertEquals("  a:arena RECORDS gain 1.0000 at 0.0 0.0 0.0\n", at(out, 39));
        // The husk was killed at 39, so five ticks into the 10-tick fade the gain is 0.5.
        assertEquals("  a:arena RECORDS gain 0.5000 at 0.0 0.0 0.0\n", at(out, 44));
        assertEquals("", at(out, 49));
    }

    @Test
    void anchoredMusicLivesOnKeepAlivesWithinTwiceItsRadiusAndStopsOnAWorldChange() throws Exception
    {
        // a second world, whose ticks leave this world's track alone
        String out = this.play(mobMusic("minecraft:husk=a:arena;pos=0,0,0;radius=30;fade=10"), "sound a:arena",
                "world nether", "world overworld", "player 50 0 0", "spawn minecraft:husk 0 0 0", "tick 20",
                "player 0 0 0", "tick 10", "player 70 0 0", "tick 5", "tick 184", "tick 1", "player 0 0 0", "tick 20",
                "world nether", "tick 1");
        // At x=50 the player is outside the radius of 30 but within twice it, so the sound plays
        // at gain 0.
        assertEquals("  a:arena RECORDS gain 0.0000 at 0.0 0.0 0.0\n", at(out, 20));
        // Ten ticks back inside the radius raise the gain to 0.5; five ticks at x=70 drop it to
        // 0.25.
        assertEquals("  a:arena RECORDS gain 0.5000 at 0.0 0.0 0.0\n", at(out, 30));
        assertEquals("  a:arena RECORDS gain 0.2500 at 0.0 0.0 0.0\n", at(out, 35));
        // out of keep-alive range since 30: silent until 200 ticks after the last keep-alive
        assertEquals("  a:arena RECORDS gain 0.0000 at 0.0 0.0 0.0\n", at(out, 219));
        assertEquals("", at(out, 220));
        assertEquals("  a:arena RECORDS gain 0.0500 at 0.0 0.0 0.0\n", at(out, 240));
        // The nether has ticked along with the overworld, so its clock also reads 241, and the
        // sound stopped on the world change.
        assertEquals("", at(out, 241));
    }

    @Test
    void backgroundMusicDucksUnderBossMusicAndComesBack() throws Exception
    {
        String out = this.play("[backgroundMusic]\nfadeOutTicks = 10\nfadeInTicks = 20\n",
                "sound a:bg cataclysm:ignis_music", "music a:bg", "spawn minecraft:wither 0 0 0", "tick 20", "tick 4",
                "tick 6", "kill 1", "tick 10", "tick 10");
        // startsWith is used because the boss sound's line follows; the background line comes
        // first since it started first.
        assertTrue(at(out, 20).startsWith("  a:bg MUSIC gain 0.9720"), out);
        assertTrue(at(out, 24).startsWith("  a:bg MUSIC gain 0.5000"), out);
        assertTrue(at(out, 30).startsWith("  a:bg MUSIC gain 0.0001"), out);
        // The wither died at 30, so the 20-tick fade-in is halfway at 40 and full at 50; the exact
        // match shows the boss sound is gone.
        assertEquals("  a:bg MUSIC gain 0.5000 at 0.0 0.0 0.0\n", at(out, 40));
        assertEquals("  a:bg MUSIC gain 1.0000 at 0.0 0.0 0.0\n", at(out, 50));
    }

    @Test
    void duckForMusicDucksTheRestButNotItselfWhileRecordsAndDisabledDuckingDoNot() throws Exception
    {
        // With the default config, the dragon music ducks a:bg and keeps its own full gain.
        String out = this.play(null, "sound a:bg minecraft:music.dragon", "music a:bg", "music minecraft:music.dragon", "tick 60");
        assertEquals("  a:bg MUSIC gain 0.0001 at 0.0 0.0 0.0\n  minecraft:music.dragon MUSIC gain 1.0000 at 0.0 0.0 0.0\n", at(out, 60));
        // The same boss track played as a jukebox record ducks nothing.
        out = this.play(null, "sound a:bg cataclysm:ignis_music", "music a:bg", "record cataclysm:ignis_music 0 0 0", "tick 20");
        assertTrue(at(out, 20).startsWith("  a:bg MUSIC gain 1.0000"), out);
        // With fadeUnderBossMusic off, a wither's boss music leaves the background at full gain.
        out = this.play("[backgroundMusic]\nfadeUnderBossMusic = false\n", "sound a:bg cataclysm:ignis_music",
                "music a:bg", "spawn minecraft:wither 0 0 0", "tick 30");
        assertTrue(at(out, 30).startsWith("  a:bg MUSIC gain 1.0000"), out);
    }
}
