/*
 * Immutable parsed form of one boss-music config line, built only through parse. parse splits the
 * line on ';', takes the match and sound id from the first part, then applies pos, radius, fade
 * and combat options in order. Anything missing or unparsable falls back to its default. key
 * rebuilds the match=sound pair without the options.
 */
package moe.ixrofen.bossmusic;

/** One boss-music mapping: a match token, a sound, and optional anchor options. */
public class MusicEntry
{
    public final String match;   // entity type id, or a scoreboard tag
    public final String soundId; // e.g. "supplementaries:music.pancake"
    public final boolean anchored;
    public final double x, y, z; // valid when anchored
    public final double radius;  // valid when anchored
    public final int fadeTicks;
    public final boolean combat; // entity-bound: play only while fighting

    private MusicEntry(String match, String soundId, boolean anchored, double x, double y, double z, double radius, int fadeTicks, boolean combat)
    {
        this.match = match;
        this.soundId = soundId;
        this.anchored = anchored;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fadeTicks = fadeTicks;
        this.combat = combat;
    }

    public String key()
    {
        // Options are left out, so two lines that differ only in options give the same key.
        return this.match + "=" + this.soundId;
    }

    /**
     * Parse one config line, or {@code null} when malformed.
     *
     * <p>Format: {@code <match>=<soundEventId>[;pos=<x>,<y>,<z>][;radius=<blocks>][;fade=<ticks>][;combat]}
     */
    public static MusicEntry parse(String s)
    {
        if (s == null) return null;
        // "a=b;pos=1,2,3;combat" splits into "a=b", "pos=1,2,3" and "combat".
        String[] parts = s.split(";");
        String head = parts[0];
        // Only the first '=' splits the head, so the sound part keeps any later '=' characters.
        int eq = head.indexOf('=');
        if (eq < 0) return null;
        String match = head.substring(0, eq).trim();
        String sound = head.substring(eq + 1).trim();
        if (match.isEmpty() || sound.isEmpty()) return null;

        boolean anchored = false;
        boolean combat = false;
        double x = 0, y = 0, z = 0, radius = 64;
        int fadeTicks = 100;
        // Options apply in order, so a repeated option takes its last valid value.
        for (int i = 1; i < parts.length; i++)
        {
            String opt = parts[i].trim();
            if (opt.isEmpty()) continue;
            int e2 = opt.indexOf('=');
            if (e2 < 0)
            {
                // Flag options without a value.
                if (opt.equalsIgnoreCase("combat")) combat = true;
                continue;
            }
            // Keys are lowercased, so "POS" works as well; unknown keys are ignored.
            String key = opt.substring(0, e2).trim().toLowerCase();
            String val = opt.substring(e2 + 1).trim();
            try
            {
                if (key.equals("pos"))
                {
                    String[] c = val.split(",");
                    // A wrong coordinate count skips the option and leaves anchored false.
                    if (c.length != 3) continue;
                    x = Double.parseDouble(c[0].trim());
                    y = Double.parseDouble(c[1].trim());
                    z = Double.parseDouble(c[2].trim());
                    // Set only after all three coordinates parse; a bad number throws before
                    // reaching this line.
                    anchored = true;
                }
                else if (key.equals("radius"))
                {
                    radius = Double.parseDouble(val);
                }
                else if (key.equals("fade"))
                {
                    fadeTicks = Integer.parseInt(val);
                }
                else if (key.equals("combat"))
                {
                    // Boolean.parseBoolean gives false for anything but "true", ignoring case.
                    combat = Boolean.parseBoolean(val);
                }
            }
            catch (NumberFormatException ignored)
            {
                // keep defaults for malformed numbers
            }
        }
        // "radius=0" or a negative radius falls back to 64, and "fade=0" becomes 1.
        if (radius <= 0) radius = 64;
        if (fadeTicks < 1) fadeTicks = 1;
        return new MusicEntry(match, sound, anchored, x, y, z, radius, fadeTicks, combat);
    }
}
