// Stand-in for the Bukkit API, which no registry here serves: a block of a World, held in memory.
package org.bukkit.block

import org.bukkit.Material
import org.bukkit.World

enum class BlockFace(val modX: Int, val modY: Int, val modZ: Int) {
    DOWN(0, -1, 0), NORTH(0, 0, -1), NORTH_EAST(1, 0, -1), EAST(1, 0, 0), SOUTH_EAST(1, 0, 1),
    SOUTH(0, 0, 1), SOUTH_WEST(-1, 0, 1), WEST(-1, 0, 0), NORTH_WEST(-1, 0, -1)
}

class Block(val world: World, val x: Int, val y: Int, val z: Int) {
    var type = Material.AIR
    val chunk get() = world.getChunkAt(Math.floorDiv(x, 16), Math.floorDiv(z, 16))

    fun getRelative(face: BlockFace) = world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ)
}
