// Stand-in of the Minecraft 1.16.5 and Forge 36 launcher for running the mod here. It runs the JS coremods that each
// META-INF/coremods.json on the class path names, defines the game's classes (stand-ins and mods) in a class loader
// that applies their METHOD transformers with ASM, and starts the game there. Option: --gameDir DIR.
package net.minecraft.client.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.Invocable;
import javax.script.ScriptEngine;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;
import org.openjdk.nashorn.api.scripting.ScriptObjectMirror;

public class Main
{
    public static void main(String[] args) throws Exception
    {
        // Only --gameDir is read, and only as the first argument; without it the path is empty,
        // which means the working directory, whereas the game itself parses its options in any
        // order.
        run(Paths.get(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ""), System.in, System.out);
    }

    public static void run(Path gameDir, InputStream in, PrintStream out) throws Exception
    {
        ClassLoader parent = Main.class.getClassLoader();
        NashornScriptEngineFactory nashorn = new NashornScriptEngineFactory();
        Map<String, List<ScriptObjectMirror>> transformers = new HashMap<>();
        for (URL coremodsJson : Collections.list(parent.getResources("META-INF/coremods.json")))
        {
            ScriptObjectMirror files = (ScriptObjectMirror) nashorn.getScriptEngine().eval("(" + text(coremodsJson) + ")");
            for (Object file : files.values())
            {
                ScriptEngine engine = nashorn.getScriptEngine();
                engine.eval(text(new URL(coremodsJson, "../" + file)));
                ScriptObjectMirror coremods = (ScriptObjectMirror) ((Invocable) engine).invokeFunction("initializeCoreMod");
                for (Object coremod : coremods.values())
                {
                    ScriptObjectMirror target = (ScriptObjectMirror) ((ScriptObjectMirror) coremod).get("target");
                    // Only METHOD targets are kept. Forge coremods can also target CLASS and
                    // FIELD, and such coremods are dropped here without a message.
                    if ("METHOD".equals(target.get("type")))
                    {
                        transformers.computeIfAbsent((String) target.get("class"), c -> new ArrayList<>()).add((ScriptObjectMirror) coremod);
                    }
                }
            }
        }
        new TransformingClassLoader(parent, transformers).loadClass("net.minecraft.client.Minecraft")
                .getMethod("run", Path.class, InputStream.class, PrintStream.class).invoke(null, gameDir, in, out);
    }

    private static byte[] read(URL url) throws IOException
    {
        try (InputStream in = url.openStream())
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; )
            {
                bytes.write(chunk, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private static String text(URL url) throws IOException
    {
        return new String(read(url), StandardCharsets.UTF_8);
    }

    /** defines the classes of the class path's folders, but for this launcher; libraries and the JDK stay with the parent */
    private static class TransformingClassLoader extends ClassLoader
    {
        private final Map<String, List<ScriptObjectMirror>> transformers;

        TransformingClassLoader(ClassLoader parent, Map<String, List<ScriptObjectMirror>> transformers)
        {
            super(parent);
            this.transformers = transformers;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
        {
            synchronized (this.getClassLoadingLock(name))
            {
                Class<?> loaded = this.findLoadedClass(name);
                if (loaded != null)
                {
                    return loaded;
                }
                URL url = this.getParent().getResource(name.replace('.', '/') + ".class");
                // Only classes found in a class-path folder are defined and transformed here.
                // Classes in jars go to the parent untransformed, unlike ModLauncher, so a coremod
                // aimed at a class in a jar does nothing.
                if (url == null || !url.getProtocol().equals("file") || name.startsWith(Main.class.getPackage().getName()))
                {
                    return super.loadClass(name, resolve);
                }
                try
                {
                    byte[] code = this.transform(name, read(url));
                    return this.defineClass(name, code, 0, code.length);
                }
                catch (IOException e)
                {
                    throw new ClassNotFoundException(name, e);
                }
            }
        }

        private byte[] transform(String name, byte[] code)
        {
            List<ScriptObjectMirror> coremods = this.transformers.get(name);
            if (coremods == null)
            {
                return code;
            }
            ClassNode node = new ClassNode();
            new ClassReader(code).accept(node, 0);
            for (ScriptObjectMirror coremod : coremods)
            {
                ScriptObjectMirror target = (ScriptObjectMirror) coremod.get("target");
                for (int i = 0; i < node.methods.size(); i++)
                {
                    MethodNode method = node.methods.get(i);
                    if (method.name.equals(target.get("methodName")) && method.desc.equals(target.get("methodDesc")))
                    {
                        node.methods.set(i, (MethodNode) ((ScriptObjectMirror) coremod.get("transformer")).call(null, method));
                    }
                }
            }
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            node.accept(writer);
            return writer.toByteArray();
        }
    }
}
