// Stand-in for the Bukkit API, which no registry here serves: a world with its blocks and chunks in memory.
package org.bukkit

import org.bukkit.block.Block
import java.util.UUID

enum class Material { AIR, BEACON, DIAMOND_BLOCK, GOLD_BLOCK }

enum class Particle { PORTAL }

class World(val name: String) {
    val uid: UUID = UUID.nameUUIDFromBytes(name.toByteArray())
    private val blocks = mutableMapOf<Triple<Int, Int, Int>, Block>()
    private val chunks = mutableMapOf<Pair<Int, Int>, Chunk>()
    val loadedChunks get() = chunks.values.filter { it.isLoaded }

    fun getBlockAt(x: Int, y: Int, z: Int) = blocks.getOrPut(Triple(x, y, z)) { Block(this, x, y, z) }

    /**
     * Gives a chunk that stays unloaded until loadChunk is called, unlike Bukkit, whose getChunkAt
     * loads the chunk.
     */
    fun getChunkAt(x: Int, z: Int) = chunks.getOrPut(x to z) { Chunk(x, z) }

    fun loadChunk(chunk: Chunk) {
        chunk.isLoaded = true
    }

    fun unloadChunk(chunk: Chunk): Boolean {
        if (chunk.isForceLoaded) return false
        chunk.isLoaded = false
        return true
    }

    fun spawnParticle(particle: Particle, x: Double, y: Double, z: Double, count: Int) {
        println("$count $particle particles at $x $y $z")
    }
}

class Chunk(val x: Int, val z: Int) {
    var isLoaded = false
    var isForceLoaded = false
        private set

    fun setForceLoaded(value: Boolean) {
        isForceLoaded = value
    }
}
