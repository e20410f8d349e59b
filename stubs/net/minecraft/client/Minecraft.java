// Stand-in of Minecraft 1.16.5 for running the mod here: one integrated game, a server and its local client in one
// process, driven by the player's commands typed on standard input.
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.client.audio.SoundEngine;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

public class Minecraft
{
    private static final String USAGE = "usage: sound <id>... | player <x> <y> <z> | world <name>"
            + " | spawn <type> <x> <y> <z> [tag...] | move <id> <x> <y> <z> | hurt <id> | target <id> [none]"
            + " | kill <id> | remove <id> | music <id> | record <id> <x> <y> <z> | tick <n>";
    private static Minecraft instance;

    /**
     * Never null in this stub, unlike the game's client, which leaves this world null until a
     * world is joined.
     */
    public ClientWorld field_71441_e = new ClientWorld();
    public final ClientPlayerEntity field_71439_g = new ClientPlayerEntity(this.field_71441_e, 0);
    public final GameRenderer field_71460_t = new GameRenderer();
    private final SoundEngine soundEngine = new SoundEngine();
    private final SoundHandler soundHandler = new SoundHandler(this.soundEngine);
    /** network work queued for the client thread */
    private final Queue<Runnable> work = new ArrayDeque<>();

    // the integrated server
    private final Map<String, ServerWorld> worlds = new LinkedHashMap<>();
    private final ServerPlayerEntity player = new ServerPlayerEntity(this.world("overworld"), 0, this);
    private int lastEntityId;

    private Minecraft()
    {
        this.world("overworld").func_217369_A().add(this.player);
    }

    public static Minecraft func_71410_x()
    {
        return instance;
    }

    public SoundHandler func_147118_V()
    {
        return this.soundHandler;
    }

    public void execute(Runnable task)
    {
        this.work.add(task);
    }

    public static void run(Path gameDir, InputStream input, PrintStream out) throws Exception
    {
        instance = new Minecraft();
        ModLoader.loadMods(gameDir.resolve("config"), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; )
        {
            String[] args = line.trim().split("\\s+");
            if (args[0].isEmpty())
            {
                continue;
            }
            out.println("> " + line.trim());
            try
            {
                instance.command(args, out);
            }
            catch (IllegalArgumentException | IndexOutOfBoundsException e)
            {
                out.println(USAGE);
            }
        }
    }

    private void command(String[] args, PrintStream out)
    {
        switch (args[0])
        {
            case "sound":
                for (int i = 1; i < args.length; i++)
                {
                    this.soundEngine.known.add(new ResourceLocation(args[i]));
                }
                break;
            case "player":
                place(this.player, args, 1);
                place(this.field_71439_g, args, 1);
                break;
            case "world":
                ServerWorld to = this.world(args[1]);
                ((ServerWorld) this.player.field_70170_p).func_217369_A().remove(this.player);
                this.player.field_70170_p = to;
                to.func_217369_A().add(this.player);
                this.field_71441_e = new ClientWorld();
                this.field_71439_g.field_70170_p = this.field_71441_e;
                break;
            case "spawn":
                MobEntity spawned = new MobEntity(new EntityType(new ResourceLocation(args[1])), this.player.field_70170_p, ++this.lastEntityId);
                place(spawned, args, 2);
                spawned.func_184216_O().addAll(Arrays.asList(args).subList(5, args.length));
                this.player.field_70170_p.entities.put(spawned.func_145782_y(), spawned);
                out.println("spawned " + spawned.func_145782_y());
                break;
            case "move":
                place(this.mob(args[1]), args, 2);
                break;
            case "hurt":
                MobEntity hurt = this.mob(args[1]);
                hurt.revengeTarget = this.player;
                hurt.revengeTimer = hurt.field_70173_aa;
                hurt.health--;
                break;
            case "target":
                this.mob(args[1]).attackTarget = args.length > 2 && args[2].equals("none") ? null : this.player;
                break;
            case "kill":
                this.mob(args[1]).health = 0.0F;
                break;
            case "remove":
                this.mob(args[1]).field_70128_L = true;
                break;
            case "music":
                this.soundHandler.func_147682_a(new SimpleSound(new ResourceLocation(args[1]), SoundCategory.MUSIC,
                        ISound.AttenuationType.NONE, true, 0, 0, 0));
                break;
            case "record":
                this.soundHandler.func_147682_a(new SimpleSound(new ResourceLocation(args[1]), SoundCategory.RECORDS,
                        ISound.AttenuationType.LINEAR, false, Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4])));
                break;
            case "tick":
                for (int i = Integer.parseInt(args[1]); i > 0; i--)
                {
                    this.tick();
                }
                out.println("time " + this.player.field_70170_p.func_82737_E());
                this.soundEngine.report(out);
                break;
            default:
                throw new IllegalArgumentException(args[0]);
        }
    }

    private ServerWorld world(String name)
    {
        return this.worlds.computeIfAbsent(name, n -> new ServerWorld(new RegistryKey<>(new ResourceLocation(n))));
    }

    private MobEntity mob(String id)
    {
        Entity entity = this.player.field_70170_p.func_73045_a(Integer.parseInt(id));
        if (!(entity instanceof MobEntity))
        {
            throw new IllegalArgumentException("no mob " + id);
        }
        return (MobEntity) entity;
    }

    private static void place(Entity entity, String[] args, int from)
    {
        entity.x = Double.parseDouble(args[from]);
        entity.y = Double.parseDouble(args[from + 1]);
        entity.z = Double.parseDouble(args[from + 2]);
    }

    /** changed configs load again, the server's worlds tick, then the client runs its queued network work, syncs its
     *  world and ticks its sounds */
    private void tick()
    {
        // Changed config files load again at the start of every tick in this stub; Forge reloads
        // them from its file-watcher thread whenever a file changes.
        ModLoader.reloadChangedConfigs();
        for (ServerWorld world : this.worlds.values())
        {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(world, TickEvent.Phase.START));
            world.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(world, TickEvent.Phase.END));
        }
        while (!this.work.isEmpty())
        {
            this.work.poll().run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        this.syncWorld();
        this.soundEngine.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** the client world holds a copy of each entity its player tracks; the other copies are removed */
    private void syncWorld()
    {
        World server = this.player.field_70170_p;
        for (Entity copy : this.field_71441_e.entities.values())
        {
            Entity entity = server.func_73045_a(copy.func_145782_y());
            copy.field_70128_L = entity == null || !this.player.tracks(entity);
        }
        this.field_71441_e.entities.values().removeIf(copy -> copy.field_70128_L);
        for (Entity entity : server.entities.values())
        {
            if (this.player.tracks(entity))
            {
                LivingEntity copy = (LivingEntity) this.field_71441_e.entities.computeIfAbsent(entity.func_145782_y(), id -> {
                    // Every copy is built as a MobEntity, whatever the server entity's type; the
                    // game's client builds the type's own class.
                    MobEntity mob = new MobEntity(entity.func_200600_R(), this.field_71441_e, id);
                    mob.func_184216_O().addAll(entity.func_184216_O());
                    return mob;
                });
                copy.x = entity.x;
                copy.y = entity.y;
                copy.z = entity.z;
                copy.health = ((LivingEntity) entity).health;
            }
        }
    }
}
