// Stand-in for the Bukkit API, which no registry here serves: the classes a config.yml may hold, read back through their Map constructor.
package org.bukkit.configuration.serialization

interface ConfigurationSerializable {
    fun serialize(): Map<String, Any>
}

object ConfigurationSerialization {
    private val classes = mutableMapOf<String, Class<out ConfigurationSerializable>>()

    fun registerClass(type: Class<out ConfigurationSerializable>) {
        classes[type.name] = type
    }

    fun deserializeObject(map: Map<String, Any>): ConfigurationSerializable =
        classes.getValue(map["=="] as String).getConstructor(Map::class.java).newInstance(map)
}
