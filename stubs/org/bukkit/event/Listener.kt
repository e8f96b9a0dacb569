// Stand-in for the Bukkit API, which no registry here serves: what marks a plug-in's event handlers.
package org.bukkit.event

annotation class EventHandler

interface Listener
