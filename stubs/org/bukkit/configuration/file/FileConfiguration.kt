// Stand-in for the Bukkit API, which no registry here serves: a config.yml of flat keys, read and
// written with SnakeYAML; a ConfigurationSerializable value is a map whose "==" key names its class.
package org.bukkit.configuration.file

import org.bukkit.configuration.serialization.ConfigurationSerializable
import org.bukkit.configuration.serialization.ConfigurationSerialization
import org.yaml.snakeyaml.DumperOptions
import org.yaml.snakeyaml.Yaml
import java.io.File

class FileConfiguration(private val file: File) {
    private val yaml = Yaml(DumperOptions().apply { defaultFlowStyle = DumperOptions.FlowStyle.BLOCK })
    private val values: MutableMap<String, Any?> =
        (if (file.exists()) yaml.load<Map<String, Any?>>(file.readText()) else null).orEmpty().mapValuesTo(LinkedHashMap()) { read(it.value) }

    /**
     * Keys are stored flat, so a dotted path is one key, whereas Bukkit splits it into nested
     * sections.
     */
    fun contains(path: String) = path in values

    operator fun set(path: String, value: Any?) {
        values[path] = value
    }

    fun getList(path: String) = values[path] as? List<*>

    fun getString(path: String) = values[path]?.toString()

    fun save() {
        file.parentFile.mkdirs()
        file.writeText(yaml.dump(values.mapValues { write(it.value) }))
    }

    private fun write(value: Any?): Any? = when (value) {
        is ConfigurationSerializable -> mapOf("==" to value.javaClass.name) + value.serialize()
        is List<*> -> value.map(::write)
        else -> value
    }

    @Suppress("UNCHECKED_CAST")
    private fun read(value: Any?): Any? = when {
        value is Map<*, *> && "==" in value -> ConfigurationSerialization.deserializeObject(value as Map<String, Any>)
        value is List<*> -> value.mapTo(ArrayList(), ::read)
        else -> value
    }
}
