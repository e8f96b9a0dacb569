/*
 * Drives the plug-in through the stub Console: each test builds a Console over a temporary plugins
 * folder, which loads and enables the plug-in, then feeds it commands and checks what they print
 * and the config.yml on disk. A new Console also starts a new World, so any chunks it loads can
 * come only from config.yml.
 */
package net.velvirix.beaconloader

import org.bukkit.Console
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.yaml.snakeyaml.Yaml
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

class BeaconLoaderTest {
    /**
     * JUnit gives each test a new folder, so no config.yml carries over from one test to the next.
     */
    @TempDir
    lateinit var plugins: File
    private val configFile get() = File(plugins, "BeaconLoader/config.yml")
    private lateinit var console: Console

    /** Runs console commands and returns what they printed. */
    private fun run(vararg lines: String): String {
        val out = System.out
        val printed = ByteArrayOutputStream()
        // Stub output goes through println, so swapping System.out captures it, and the finally
        // block restores it even when a command throws.
        System.setOut(PrintStream(printed))
        try {
            lines.forEach { console.run(it) }
        } finally {
            System.setOut(out)
        }
        return printed.toString()
    }

    private fun buildLoader(x: Int, z: Int, missingGold: Int = -1): String {
        // Index i covers the 3×3 base at y=64 with dx=i%3-1 and dz=i/3-1, so i=0 is (x-1,z-1) and
        // i=4 is the diamond centre. missingGold=-1 skips no block.
        val base = (0..8).filter { it != missingGold }.map {
            "place ${x + it % 3 - 1} 64 ${z + it / 3 - 1} " + if (it == 4) "DIAMOND_BLOCK" else "GOLD_BLOCK"
        }
        // The beacon goes last, one block above the centre, so its place event sees the finished
        // base.
        return run(*base.toTypedArray(), "place $x 65 $z BEACON")
    }

    private fun startWithTwoLoaders() {
        console = Console(plugins)
        buildLoader(0, 0)
        // floorDiv(40,16)=2, so the two loaders sit in chunks 0 0 and 2 2.
        buildLoader(40, 40)
    }

    private fun storedConfig() = Yaml().load<Map<String, Any>>(configFile.readText())

    @Suppress("UNCHECKED_CAST")
    private fun storedBeacons() = (storedConfig()["beacons"] as List<Map<String, Any>>).map { listOf(it["x"], it["y"], it["z"]) }

    @Test
    fun `enabling writes config yml with no beacons and both messages`() {
        console = Console(plugins)
        val config = storedConfig()
        assertEquals(emptyList<Any>(), config["beacons"])
        assertEquals("A Beacon Loader has been activated!", config["i18n.broadcast.beacon.activated"])
        assertEquals("A Beacon Loader has been deactivated!", config["i18n.broadcast.beacon.deactivated"])
    }

    @Test
    fun `a beacon on a complete base activates with particles and the configured message`() {
        configFile.parentFile.mkdirs()
        configFile.writeText("i18n.broadcast.beacon.activated: Built!\n")
        console = Console(plugins)
        assertEquals("50 PORTAL particles at 0.5 65.5 0.5\nBuilt!\n", buildLoader(0, 0))
        // A base lacking its gold block at (39,64,39) and a beacon off its centre both stay
        // silent.
        assertEquals("", buildLoader(40, 40, missingGold = 0) + run("place 41 65 41 BEACON"))
        assertEquals("chunk 0 0 loaded, force-loaded\n", run("chunks"))
        assertEquals(listOf(listOf(0, 65, 0)), storedBeacons())
    }

    @Test
    fun `breaking the beacon releases its chunk and drops it from config yml`() {
        startWithTwoLoaders()
        assertEquals("50 PORTAL particles at 0.5 65.5 0.5\nA Beacon Loader has been deactivated!\n", run("break 0 65 0"))
        assertEquals("chunk 2 2 loaded, force-loaded\n", run("chunks"))
        assertEquals(listOf(listOf(40, 65, 40)), storedBeacons())
    }

    @Test
    fun `stop and restart keep each beacon loader once and activate it again`() {
        startWithTwoLoaders()
        val both = "chunk 0 0 loaded, force-loaded\nchunk 2 2 loaded, force-loaded\n"
        assertEquals(both, run("restart", "chunks"))
        run("stop")
        assertEquals(listOf(listOf(0, 65, 0), listOf(40, 65, 40)), storedBeacons())
        console = Console(plugins)
        assertEquals(both, run("chunks"))
        // Restarting and reloading must not duplicate entries.
        assertEquals(2, storedBeacons().size)
    }

    @Test
    fun `the periodic check loads an unloaded chunk again and drops a broken structure`() {
        startWithTwoLoaders()
        // Removing the force-load unloads chunk 0 0, and breaking a gold block prints nothing.
        // After 199 ticks the check has still not reloaded the chunk.
        assertEquals("chunk 2 2 loaded, force-loaded\n", run("forceload-remove 0 0", "break 41 64 40", "tick 199", "chunks"))
        // The 200th tick runs the check: the broken loader is deactivated and chunk 0 0 is loaded
        // again.
        assertEquals("A Beacon Loader has been deactivated!\n", run("tick 1"))
        assertEquals("chunk 0 0 loaded, force-loaded\n", run("chunks"))
        assertEquals(listOf(listOf(0, 65, 0)), storedBeacons())
    }
}
