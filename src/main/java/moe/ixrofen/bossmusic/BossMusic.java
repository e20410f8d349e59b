package moe.ixrofen.bossmusic;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Boss Music
 *
 * Plays looping music on the client while a configured entity is alive.
 *
 * Once a second the server scans loaded living entities and sends each
 * match's (entityId, soundId) to the clients tracking it. The client starts a
 * BossMusicSound that follows the entity around and ends on death, removal,
 * or leaving the client's world.
 *
 * A SoundEvent is built straight from the configured id, so any sound event
 * known to the client can be used.
 *
 * Config: Varnel_Boss_Music-common.toml, mobMusic entries
 * "<entity_id_or_custom_tag>=<sound_event_id>". The target can match either an
 * entity type id such as minecraft:wither or a scoreboard tag an entity
 * carries such as umbreth_boss.
 */
@Mod("moe_bossmusic")
public class BossMusic {

    public BossMusic() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, BossMusicConfig.SPEC,
                "Varnel_Boss_Music-common.toml");
        Network.init();
        MinecraftForge.EVENT_BUS.register(ServerHandler.class);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientHandler::init);
    }
}
