/*
 * Client side of the boss-music messages: play, anchored and stop messages start, refresh or fade
 * tracks, and a client tick listener prunes the finished ones. Two maps, keyed by sound id for
 * entity-bound tracks and by spec for anchored ones, make repeated messages for the same track
 * refresh one sound instead of stacking copies. init must run once to register this class's tick
 * listener and MusicDucker's. The maps are plain HashMaps shared by the message handlers and the
 * tick listener.
 */
package moe.ixrofen.bossmusic;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** Client-side: plays the track for the boss the server called out. */
public class ClientHandler
{
    /** Active entity-bound track per sound id, so several bosses with the
     *  same track share one sound. */
    private static final Map<String, BossMusicSound> active = new HashMap<>();

    /** Active anchored track per sound id. */
    private static final Map<String, AnchoredMusicSound> anchored = new HashMap<>();

    /**
     * Detects a world change by reference comparison; it starts null.
     */
    private static ClientWorld lastWorld;

    public static void init()
    {
        MinecraftForge.EVENT_BUS.addListener(ClientHandler::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(MusicDucker::onClientTick);
    }

    public static void onPlayMessage(int bossId, String songId)
    {
        Minecraft mc = Minecraft.func_71410_x();
        ClientWorld world = mc.field_71441_e;
        if (world == null)
        {
            return;
        }

        // An existing sound is reused only if func_147667_k is false and the sound handler still
        // reports it as playing; otherwise it is replaced.
        BossMusicSound existing = active.get(songId);
        if (existing != null && !existing.func_147667_k()
                && mc.func_147118_V().func_215294_c(existing))
        {
            existing.keepAlive();
            return;
        }
        if (existing != null)
        {
            // Stopped or no longer playing: drop it so a fresh track can start.
            mc.func_147118_V().func_147683_b(existing);
        }

        // The entity lookup comes after the keep-alive path, so a shared track is refreshed even
        // when this particular boss is not loaded on the client.
        Entity entity = world.func_73045_a(bossId);
        if (!(entity instanceof LivingEntity) || entity.field_70128_L
                || ((LivingEntity) entity).func_110143_aJ() <= 0.0F)
        {
            return; // not in this client's world yet / already gone
        }
        ResourceLocation id;
        try
        {
            // Any exception from the id constructor means no sound is played.
            id = new ResourceLocation(songId);
        }
        catch (Exception e)
        {
            return;
        }
        BossMusicSound sound = new BossMusicSound((LivingEntity) entity, id);
        // Overwrites any stale entry under the same key.
        active.put(songId, sound);
        mc.func_147118_V().func_147682_a(sound);
    }

    public static void onAnchoredMessage(String spec, double x, double y, double z,
                                         double radius, int fade)
    {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71439_g == null)
        {
            return;
        }
        // The spec doubles as the map key and the sound id.
        AnchoredMusicSound existing = anchored.get(spec);
        if (existing != null && !existing.func_147667_k()
                && mc.func_147118_V().func_215294_c(existing))
        {
            existing.keepAlive();
            return;
        }
        if (existing != null)
        {
            mc.func_147118_V().func_147683_b(existing);
        }
        ResourceLocation id;
        try
        {
            id = new ResourceLocation(spec);
        }
        catch (Exception e)
        {
            return;
        }
        AnchoredMusicSound sound = new AnchoredMusicSound(id, x, y, z, radius, fade);
        sound.keepAlive();
        anchored.put(spec, sound);
        mc.func_147118_V().func_147682_a(sound);
    }

    public static void onStopAnchored(String spec)
    {
        // An unknown spec is ignored. A fading sound stays in the map until func_147667_k reports
        // true.
        AnchoredMusicSound sound = anchored.get(spec);
        if (sound != null)
        {
            sound.beginFade();
        }
    }

    /** On a world change, anchored tracks are stopped at once and all
     *  tracking is dropped; otherwise finished tracks are removed. */
    private static void onClientTick(TickEvent.ClientTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END)
        {
            return;
        }
        ClientWorld world = Minecraft.func_71410_x().field_71441_e;
        // A change to null also counts. Entity-bound sounds are only forgotten here, not stopped;
        // each ends itself when its target's world no longer matches.
        if (world != lastWorld)
        {
            lastWorld = world;
            for (AnchoredMusicSound sound : anchored.values())
            {
                Minecraft.func_71410_x().func_147118_V().func_147683_b(sound);
            }
            active.clear();
            anchored.clear();
        }
        // Anchored entries are pruned in the same pass, including sounds that failed to start.
        // Each failedToStart call advances that sound's watchdog by one per client tick.
        active.entrySet().removeIf(e -> e.getValue().func_147667_k());
        // Also drop anchored sounds that never got their first tick.
        anchored.entrySet().removeIf(e -> e.getValue().func_147667_k()
                || e.getValue().failedToStart());
    }
}
