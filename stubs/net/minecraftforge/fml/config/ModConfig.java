// Stand-in of Forge 36 for running the mod here: a mod's config file, loaded with night-config and reloaded when it changes.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig
{
    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(ForgeConfigSpec spec, String fileName)
    {
        this.spec = spec;
        this.fileName = fileName;
    }

    public Path load(Path configDir)
    {
        CommentedFileConfig file = CommentedFileConfig.builder(configDir.resolve(this.fileName))
                .sync().preserveInsertionOrder().autoreload().build();
        file.load();
        this.spec.setConfig(file);
        return file.getNioPath();
    }

    public enum Type
    {
        COMMON
    }
}
