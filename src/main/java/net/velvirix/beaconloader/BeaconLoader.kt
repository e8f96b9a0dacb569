/*
 * Keeps chunks force-loaded under beacons that stand on a diamond block ringed by eight gold
 * blocks, with Config holding the shared list of saved beacon blocks. On enable it registers the
 * listener and re-activates each stored beacon without writing it again. It then rechecks every
 * stored beacon on a fixed timer: a broken structure is dropped and deactivated with a broadcast,
 * while an intact one whose chunk was unloaded is loaded again. On disable force-loading is
 * cleared but entries stay stored, so the next enable restores them.
 */
package net.velvirix.beaconloader

import net.velvirix.beaconloader.configuration.Config
import net.velvirix.beaconloader.configuration.SerializableBeacon
import net.velvirix.beaconloader.listener.BeaconCreateListener
import org.bukkit.Material
import org.bukkit.Particle
import org.bukkit.block.Block
import org.bukkit.block.BlockFace
import org.bukkit.configuration.serialization.ConfigurationSerialization
import org.bukkit.plugin.java.JavaPlugin

class BeaconLoader : JavaPlugin() {
    lateinit var cfg: Config

    override fun onLoad() {
        // Registered in onLoad, before onEnable builds Config, so stored SerializableBeacon
        // entries can be deserialized when the configuration is read.
        ConfigurationSerialization.registerClass(SerializableBeacon::class.java)
    }

    override fun onEnable() {
        cfg = Config(this)
        server.pluginManager.registerEvents(BeaconCreateListener(this), this)

        // Every stored beacon is re-activated on start, without saving it again.
        cfg.allLoadingBeacons.forEach { activateBeacon(it, save = false) }

        // The first run and the repeat are both 200 ticks, which is ten seconds at the normal 20
        // ticks per second.
        server.scheduler.runTaskTimer(
                this,
                {
                    cfg.allLoadingBeacons.forEach {
                        if (this.checkForBeaconLoader(it)) {
                            if (!it.chunk.isLoaded) {
                                logger.warning("Chunk at ${it.chunk.x} ${it.chunk.z} is not loaded, although BeaconLoader should keep it loaded!")
                                logger.warning("Please check if other plugins have unloaded the chunk.")
                                logger.warning("Trying to load chunk at ${it.chunk.x} ${it.chunk.z} again...")
                                // Loads the chunk and sets force-loading again; the block is
                                // already saved.
                                activateBeacon(it, save = false)
                            }
                        } else {
                            cfg.removeLoadingBeacon(it)
                            // Deactivation also clears force-loading, unloads the chunk and tells
                            // all players, since the structure no longer qualifies.
                            deactivateBeacon(it, isBroadcast = true, save = true)
                        }
                    }
                },
                200L,
                200L
        )
    }

    override fun onDisable() {
        cfg.allLoadingBeacons.forEach { deactivateBeacon(it, save = false) }
    }

    /**
     * By default the block is stored in config; callers re-activating an already stored beacon
     * pass save = false.
     */
    fun activateBeacon(block: Block, doParticles: Boolean = false, isBroadcast: Boolean = false, save: Boolean = true) {
        logger.info("Activating BeaconLoader at ${block.x} ${block.y} ${block.z} in world ${block.world.name}...")

        if (save) cfg.saveLoadingBeacon(block)
        // The chunk is loaded right away and then marked force-loaded so it stays in memory.
        block.world.loadChunk(block.chunk)
        block.chunk.setForceLoaded(true)

        // Adding 0.5 to each coordinate centres the 50 particles in the beacon block.
        if (doParticles) block.world.spawnParticle(Particle.PORTAL, block.x + 0.5, block.y + 0.5, block.z + 0.5, 50)
        if (isBroadcast) {
            // The !! throws if the translation key yields null.
            server.broadcastMessage(cfg.getI18NString("broadcast.beacon.activated")!!)
        }

        logger.info("Activated BeaconLoader at ${block.x} ${block.y} ${block.z} in world ${block.world.name}.")
    }

    fun deactivateBeacon(block: Block, doParticles: Boolean = false, isBroadcast: Boolean = false, save: Boolean = true) {
        logger.info("Deactivating BeaconLoader at ${block.x} ${block.y} ${block.z} in world ${block.world.name}...")

        if (save) cfg.removeLoadingBeacon(block)
        // The steps run in the reverse order of activation: force-loading is cleared, then the
        // chunk is unloaded.
        block.chunk.setForceLoaded(false)
        block.world.unloadChunk(block.chunk)
        if (doParticles) block.world.spawnParticle(Particle.PORTAL, block.x + 0.5, block.y + 0.5, block.z + 0.5, 50)
        if (isBroadcast)
            server.broadcastMessage(cfg.getI18NString("broadcast.beacon.deactivated")!!)
        logger.info("Deactivated BeaconLoader at ${block.x} ${block.y} ${block.z} in world ${block.world.name}.")
    }

    /**
     * True only if b is a beacon, the block below is diamond, and all eight horizontal neighbours
     * of that diamond block, diagonals included, are gold. For example, one iron block at the
     * south-west corner fails its check and the method falls through to false.
     */
    fun checkForBeaconLoader(b: Block): Boolean {
        // get the bottom layer blocks of the BeaconLoading structure
        if (b.type == Material.BEACON) {
            val base = b.getRelative(BlockFace.DOWN)

            if (base.type == Material.DIAMOND_BLOCK) {
                if (base.getRelative(BlockFace.NORTH).type == Material.GOLD_BLOCK) {
                if (base.getRelative(BlockFace.NORTH_EAST).type == Material.GOLD_BLOCK) {
                if (base.getRelative(BlockFace.EAST).type == Material.GOLD_BLOCK) {
                if (base.getRelative(BlockFace.SOUTH_EAST).type == Material.GOLD_BLOCK) {
                if (base.getRelative(BlockFace.SOUTH).type == Material.GOLD_BLOCK) {
                if (base.getRelative(BlockFace.SOUTH_WEST).type == Material.GOLD_BLOCK) {
                if (base.getRelative(BlockFace.WEST).type == Material.GOLD_BLOCK) {
                if (base.getRelative(BlockFace.NORTH_WEST).type == Material.GOLD_BLOCK) {
                    return true
                }}}}}}}}
            }
        }
        return false
    }
}
