// Stand-in for the Bukkit server, which no registry here serves: it holds the worlds and loads the plug-in.
package org.bukkit

import org.bukkit.plugin.PluginManager
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitScheduler
import org.yaml.snakeyaml.Yaml
import java.io.File
import java.util.UUID

class Server(private val worlds: List<World>) {
    val pluginManager = PluginManager()
    val scheduler = BukkitScheduler()

    fun getWorld(uid: UUID) = worlds.find { it.uid == uid }

    /**
     * Only prints and returns nothing, whereas Bukkit sends the message to players and returns the
     * recipient count.
     */
    fun broadcastMessage(message: String) {
        println(message)
    }

    fun loadPlugin(pluginsFolder: File): JavaPlugin {
        val description = Yaml().load<Map<String, String>>(javaClass.getResourceAsStream("/plugin.yml"))
        val plugin = Class.forName(description["main"]).getConstructor().newInstance() as JavaPlugin
        plugin.server = this
        plugin.dataFolder = File(pluginsFolder, description["name"]!!)
        plugin.onLoad()
        plugin.onEnable()
        return plugin
    }
}
