package net.velvirix.beaconloader

import org.bukkit.Server
import org.bukkit.World
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.yaml.snakeyaml.Yaml
import java.io.File

class BeaconLoaderTest {
    @TempDir
    lateinit var plugins: File
    private val world = World("world")

    private fun start() = Server(listOf(world)).loadPlugin(plugins)

    private fun storedConfig() = Yaml().load<Map<String, Any>>(File(plugins, "BeaconLoader/config.yml").readText())

    @Test
    fun `enabling writes config yml with no beacons and both messages`() {
        start()
        val config = storedConfig()
        assertEquals(emptyList<Any>(), config["beacons"])
        assertEquals("A Beacon Loader has been activated!", config["i18n.broadcast.beacon.activated"])
        assertEquals("A Beacon Loader has been deactivated!", config["i18n.broadcast.beacon.deactivated"])
    }
}
