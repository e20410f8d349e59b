/*
 * Runs on each server world tick to find living entities that match a music config entry and tell
 * clients to play that entry's sound. Non-anchored entries are sent on each scan to players
 * tracking the boss. Anchored entries are recorded in the static tracks map and re-broadcast as
 * keep-alives to players near the configured anchor point. Every tick, before any scan,
 * expireTracks drops this world's tracks whose boss is gone and sends a stop to all players there.
 * The map is shared by all worlds, and each track remembers its own world.
 */
package moe.ixrofen.bossmusic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.network.PacketDistributor;

public class ServerHandler {

    /**
     * Scans happen only on ticks where the world value checked below is a multiple of 20, so play
     * and keep-alive messages go out at most once per 20 ticks per boss.
     */
    private static final int SCAN_INTERVAL_TICKS = 20;
    /** anchored re-broadcast while within radius * factor of the anchor */
    private static final double KEEPALIVE_RANGE_FACTOR = 2.0;

    /** one anchored track per configured entry and world (the anchor is a config position, not a boss) */
    private static class Track {
        final ServerWorld world;
        final MusicEntry entry;
        /** the boss this track follows; the track stops with it */
        int entityId;

        Track(ServerWorld world, MusicEntry entry, int entityId) {
            this.world = world;
            this.entry = entry;
            this.entityId = entityId;
        }
    }

    /** world and entry key -> anchored track; server-side singleton, keep-alive via re-sends */
    private static final Map<String, Track> tracks = new HashMap<>();

    /** a revenge target counts as combat for this many ticks after the boss was last hit */
    private static final int COMBAT_GRACE_TICKS = 200;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only the END phase on server worlds does anything; client worlds and the START phase
        // fall through untouched.
        if (event.phase == TickEvent.Phase.END && event.world instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) event.world;

            // Expiry runs on every tick, not only on scan ticks, so a stop goes out within one
            // tick of the boss dying. It runs before the scan, so a track removed here can be
            // recreated on the same tick if another matching boss is found.
            expireTracks(world);

            // scan once per interval
            if (world.func_82737_E() % SCAN_INTERVAL_TICKS != 0) return;

            for (Entity entity : world.func_241136_z_()) {
                if (!(entity instanceof LivingEntity) || entity.field_70128_L) continue;
                LivingEntity boss = (LivingEntity) entity;
                // dying boss: no new tracks; existing anchored track stops via expireTracks
                if (boss.func_110143_aJ() <= 0) continue;

                MusicEntry entry = matchConfig(boss);
                if (entry == null) continue;

                if (entry.combat && !inCombat(boss)) continue;

                if (entry.anchored) {
                    // put replaces any track under the same key, so when two live bosses in one world
                    // match one anchored entry, the one scanned last owns the track and only its death
                    // ends it.
                    tracks.put(world.func_234923_W_().func_240901_a_() + "/" + entry.key(), new Track(world, entry, boss.func_145782_y()));
                    sendAnchoredKeepAlive(world, entry);
                } else {
                    // Entity-bound music goes only to players tracking this boss and keeps no
                    // server-side record, so nothing in this class ever sends a stop for it.
                    Network.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> boss),
                            new Network.PlayBossMusicMessage(boss.func_145782_y(), entry.soundId));
                }
            }
        }
    }

    /** stop anchored tracks in this world whose boss is missing, removed or dead,
     *  telling every player in the world. */
    private static void expireTracks(ServerWorld world) {
        // The explicit iterator allows it.remove() while walking; calling tracks.remove inside
        // this loop would make the HashMap iterator throw ConcurrentModificationException.
        Iterator<Map.Entry<String, Track>> it = tracks.entrySet().iterator();
        while (it.hasNext()) {
            Track t = it.next().getValue();
            if (t.world != world) continue;
            // The track keeps only the numeric id, so the boss is looked up fresh each tick; a
            // null lookup fails the instanceof test and falls through to the stop.
            Entity boss = world.func_73045_a(t.entityId);
            if (boss instanceof LivingEntity && !boss.field_70128_L && ((LivingEntity) boss).func_110143_aJ() > 0) {
                continue;
            }
            // The stop goes to every player in the world, not only those within keep-alive range,
            // so clients that moved away still receive it.
            for (ServerPlayerEntity player : world.func_217369_A()) {
                Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new Network.StopAnchoredMessage(t.entry.soundId));
            }
            it.remove();
        }
    }

    /** re-send the anchored track to players within radius * KEEPALIVE_RANGE_FACTOR of the anchor. */
    private static void sendAnchoredKeepAlive(ServerWorld world, MusicEntry entry) {
        // Comparing squared distances avoids a square root per player. With radius 30 the range is
        // 60 and rangeSq is 3600, so a player 50 units away (2500) gets the message and one 61
        // away (3721) does not.
        double rangeSq = (entry.radius * KEEPALIVE_RANGE_FACTOR) * (entry.radius * KEEPALIVE_RANGE_FACTOR);
        List<ServerPlayerEntity> players = world.func_217369_A();
        for (int i = 0; i < players.size(); i++) {
            ServerPlayerEntity player = players.get(i);
            double dx = player.func_226277_ct_() - entry.x;
            double dy = player.func_226278_cu_() - entry.y;
            double dz = player.func_226281_cx_() - entry.z;
            if (dx * dx + dy * dy + dz * dz > rangeSq) continue;
            Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new Network.PlayAnchoredMessage(entry.soundId, entry.x, entry.y, entry.z,
                            entry.radius, entry.fadeTicks));
        }
    }

    private static boolean inCombat(LivingEntity boss) {
        // A mob with a non-null func_70638_az counts as fighting at once, without the grace check.
        if (boss instanceof MobEntity && ((MobEntity) boss).func_70638_az() != null) {
            return true;
        }
        // otherwise: hit by someone within the grace window
        return boss.func_70643_av() != null && boss.field_70173_aa - boss.func_142015_aE() < COMBAT_GRACE_TICKS;
    }

    private static MusicEntry matchConfig(LivingEntity boss) {
        // A null registry name leaves id null, so equals returns false and only the second check
        // below can match.
        String id = boss.func_200600_R().getRegistryName() == null ? null : boss.func_200600_R().getRegistryName().toString();
        // Entries are tried in config order and the first hit wins, so an entity matching several
        // entries uses only the earliest; a null return makes the scan skip the entity.
        for (MusicEntry e : BossMusicConfig.entries()) {
            if (e.match.equals(id) || boss.func_184216_O().contains(e.match)) {
                return e;
            }
        }
        return null;
    }
}
