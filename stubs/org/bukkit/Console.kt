// The start: a console that plays the Bukkit server's part, one command a line from standard input.
package org.bukkit

import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent
import java.io.File

class Console(private val plugins: File) {
    private val world = World("world")
    private var server = Server(listOf(world))
    private var plugin = server.loadPlugin(plugins)

    /** Runs one command; false once the server has stopped. */
    fun run(line: String): Boolean {
        val words = line.trim().split(Regex("\\s+"))
        val block by lazy { world.getBlockAt(words[1].toInt(), words[2].toInt(), words[3].toInt()) }
        when (words[0]) {
            "place" -> {
                block.type = Material.valueOf(words[4])
                // The placed type always stays; in Bukkit, a cancelled BlockPlaceEvent undoes the
                // placement.
                server.pluginManager.callEvent(BlockPlaceEvent(block))
            }
            "break" -> {
                server.pluginManager.callEvent(BlockBreakEvent(block))
                // The block always turns to AIR here; in Bukkit, cancelling BlockBreakEvent leaves
                // it standing.
                block.type = Material.AIR
            }
            "tick" -> server.scheduler.tick(words[1].toInt())
            "forceload-remove" -> world.getChunkAt(words[1].toInt(), words[2].toInt()).let {
                it.setForceLoaded(false)
                world.unloadChunk(it)
            }
            "chunks" -> world.loadedChunks.forEach {
                println("chunk ${it.x} ${it.z} loaded" + if (it.isForceLoaded) ", force-loaded" else "")
            }
            "restart" -> {
                plugin.onDisable()
                server = Server(listOf(world))
                plugin = server.loadPlugin(plugins)
            }
            "stop" -> {
                plugin.onDisable()
                return false
            }
            "" -> {}
            else -> println("Unknown command: ${words[0]}")
        }
        return true
    }
}

fun main() {
    System.setProperty("java.util.logging.SimpleFormatter.format", "[%4\$s] %5\$s%n")
    val console = Console(File("plugins"))
    while (console.run(readlnOrNull() ?: "stop")) {}
}
