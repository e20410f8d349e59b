// Stand-in of Forge 36 for running the mod here: a mod's config file, loaded with night-config and loaded again when
// it changes.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.logging.log4j.LogManager;

public class ModConfig
{
    private final ForgeConfigSpec spec;
    private final String fileName;
    private CommentedFileConfig file;
    private long modified;

    public ModConfig(ForgeConfigSpec spec, String fileName)
    {
        this.spec = spec;
        this.fileName = fileName;
    }

    /** loads the file and writes what it lacks */
    public Path load(Path configDir)
    {
        this.file = CommentedFileConfig.builder(configDir.resolve(this.fileName)).sync().preserveInsertionOrder().build();
        this.file.load();
        this.spec.setConfig(this.file);
        this.modified = this.file.getFile().lastModified();
        return this.file.getNioPath();
    }

    /** the game's watch on the file, once a tick: a file that changed is loaded again */
    public void reloadIfChanged()
    {
        long time = this.file.getFile().lastModified();
        if (time != this.modified)
        {
            this.modified = time;
            try
            {
                this.file.load();
            }
            catch (ParsingException e)
            {
                LogManager.getLogger().warn("Config file {} failed to load: {}", this.fileName, e.getMessage());
            }
        }
    }

    public enum Type
    {
        COMMON
    }
}
