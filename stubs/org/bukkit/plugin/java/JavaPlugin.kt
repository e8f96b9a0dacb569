// Stand-in for the Bukkit API, which no registry here serves: the base of a plug-in, with what the server hands it.
package org.bukkit.plugin.java

import org.bukkit.Server
import org.bukkit.configuration.file.FileConfiguration
import java.io.File
import java.util.logging.Logger

abstract class JavaPlugin {
    lateinit var server: Server
    lateinit var dataFolder: File
    val logger: Logger = Logger.getLogger(javaClass.simpleName)
    val config by lazy { FileConfiguration(File(dataFolder, "config.yml")) }

    fun saveConfig() = config.save()

    open fun onLoad() {}

    open fun onEnable() {}

    open fun onDisable() {}
}
