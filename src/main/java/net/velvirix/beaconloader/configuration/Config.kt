/*
 * Stores beacon positions and localized broadcast strings in the plugin's main configuration. On
 * construction it adds an empty "beacons" list and any missing i18n defaults, then saves. Adding
 * or removing a beacon edits that list and saves the whole config. allLoadingBeacons turns stored
 * entries back into blocks.
 */
package net.velvirix.beaconloader.configuration

import net.velvirix.beaconloader.BeaconLoader
import org.bukkit.block.Block
import org.bukkit.configuration.file.FileConfiguration
import java.util.UUID

class Config(private val main: BeaconLoader) {
    private val fileConfiguration: FileConfiguration = main.config

    init {
        if (!fileConfiguration.contains("beacons")) {
            fileConfiguration["beacons"] = mutableListOf<SerializableBeacon>()
        }
        // Only keys absent from the file are written, so translations a server owner has edited
        // survive restarts.
        for ((k, v) in Defaults.defaultI18NStrings) {
            if (!fileConfiguration.contains("i18n.$k")) {
                fileConfiguration["i18n.$k"] = v
            }
        }

        save()
    }

    fun saveLoadingBeacon(block: Block) {
        // The list is changed in place and never set back into the configuration before save is
        // called.
        val beacons = fileConfiguration.getList("beacons") as MutableList<SerializableBeacon>
        beacons.add(SerializableBeacon(block))
        save()
    }

    fun removeLoadingBeacon(block: Block) {
        val serializableBeacon = SerializableBeacon(block)
        val beacons = fileConfiguration.getList("beacons") as MutableList<SerializableBeacon>
        // Matching uses SerializableBeacon.equals, so every stored entry with the same coordinates
        // and world is removed. Removing a block that is not stored leaves the list unchanged but
        // still saves.
        beacons.removeAll {
            it == serializableBeacon
        }
        save()
    }

    val allLoadingBeacons: List<Block> get() {
        val blocks = mutableListOf<Block>()
        val beacons = fileConfiguration.getList("beacons") as MutableList<SerializableBeacon>
        beacons.forEach { beacon ->
            val world = main.server.getWorld(UUID.fromString(beacon.world))
            val block = world?.getBlockAt(beacon.x, beacon.y, beacon.z)
            if (block != null) {
                blocks += block
            }
        }
        return blocks
    }

    fun getI18NString(key: String) : String? {
        // A configured value wins, then the built-in default. For example, an unknown key "foo"
        // yields null.
        return if (fileConfiguration.contains("i18n.$key")) {
            fileConfiguration.getString("i18n.$key")
        } else if (Defaults.defaultI18NStrings.containsKey(key)) {
            Defaults.defaultI18NStrings[key]
        } else {
            null
        }
    }

    private fun save() {
        main.saveConfig()
    }

    private object Defaults {
        val defaultI18NStrings: Map<String, String> = mutableMapOf(
            "broadcast.beacon.activated" to "A Beacon Loader has been activated!",
            "broadcast.beacon.deactivated" to "A Beacon Loader has been deactivated!"
        )
    }
}
