// Stand-in of Forge 36 for running the mod here: finds each mod through its META-INF/mods.toml, constructs the class
// annotated @Mod with its id, as FML does, then loads the configs that the mod registered and watches them.
package net.minecraftforge.fml;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoader
{
    public static void loadMods(Path configDir, PrintStream out) throws Exception
    {
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml")))
        {
            List<Config> mods = new TomlParser().parse(url).get("mods");
            // Only the first mods entry is read, whereas FML constructs every mod that a mods.toml
            // lists.
            String modId = mods.get(0).get("modId");
            Path root = Paths.get(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root))
            {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    // Each class in the folder is loaded, though not initialized, to read its
                    // annotation, whereas FML finds @Mod by scanning the bytecode.
                    Class<?> type = Class.forName(name, false, loader);
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && mod.value().equals(modId))
                    {
                        type.getConstructor().newInstance();
                        out.println("Constructed mod " + modId + ": " + name);
                    }
                }
            }
        }
        Files.createDirectories(configDir);
        for (ModConfig config : ModLoadingContext.get().configs)
        {
            out.println("Loaded config " + config.load(configDir));
        }
    }

    public static void reloadChangedConfigs()
    {
        ModLoadingContext.get().configs.forEach(ModConfig::reloadIfChanged);
    }
}
