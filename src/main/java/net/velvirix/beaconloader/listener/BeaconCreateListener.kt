/*
 * Reacts to blocks being placed or broken. If BeaconLoader's check accepts the block, it activates
 * or deactivates that beacon with particles and a broadcast.
 */
package net.velvirix.beaconloader.listener

import net.velvirix.beaconloader.BeaconLoader
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent

class BeaconCreateListener(private val main: BeaconLoader) : Listener {

    @EventHandler
    fun on(e: BlockPlaceEvent) {
        val b = e.blockPlaced
        if (main.checkForBeaconLoader(b)) {
            main.activateBeacon(b, doParticles = true, isBroadcast = true)
        }
    }

    @EventHandler
    fun on(e: BlockBreakEvent) {
        // BlockBreakEvent fires before the block is removed, so the check still sees it in place.
        val b = e.block
        if (main.checkForBeaconLoader(b)) {
            main.deactivateBeacon(b, doParticles = true, isBroadcast = true)
        }
    }
}
