/*
 * Holds one beacon position as block coordinates plus its world's UUID string, so it can be
 * written to and read back from Bukkit configuration.
 */
package net.velvirix.beaconloader.configuration

import org.bukkit.block.Block
import org.bukkit.configuration.serialization.ConfigurationSerializable

class SerializableBeacon : ConfigurationSerializable {
    val x: Int
    val y: Int
    val z: Int
    val world: String

    /**
     * Rebuilds an entry from a saved map. The keys must match those written by serialize, and a
     * missing key or wrong type throws on the cast.
     */
    constructor(map: Map<String, Any>) {
        x = map["x"] as Int
        y = map["y"] as Int
        z = map["z"] as Int
        world = map["world"] as String
    }

    constructor(block: Block) {
        x = block.x
        y = block.y
        z = block.z
        world = block.world.uid.toString()
    }

    constructor(x: Int, y: Int, z: Int, world: String) {
        this.x = x
        this.y = y
        this.z = z
        this.world = world
    }

    override fun serialize(): MutableMap<String, Any> {
        val output: MutableMap<String, Any> = mutableMapOf()

        output["x"] = x
        output["y"] = y
        output["z"] = z
        output["world"] = world
        return output
    }

    /**
     * Two entries are equal when all three coordinates and the world string match.
     * removeLoadingBeacon relies on this to find stored entries.
     */
    override fun equals(other: Any?): Boolean {
        return other is SerializableBeacon
                && other.x == x
                && other.y == y
                && other.z == z
                && other.world == world
    }
}
