// Stand-in for the Bukkit API, which no registry here serves: timers run on the caller's thread as tick(n) moves time on.
package org.bukkit.scheduler

import org.bukkit.plugin.java.JavaPlugin

class BukkitScheduler {
    private class Timer(val task: Runnable, var due: Long, val period: Long)

    private val timers = mutableListOf<Timer>()
    private var now = 0L

    fun runTaskTimer(plugin: JavaPlugin, task: Runnable, delay: Long, period: Long) {
        timers += Timer(task, now + delay, period)
    }

    fun tick(ticks: Int) {
        repeat(ticks) {
            now++
            timers.filter { it.due <= now }.forEach {
                it.due += it.period
                it.task.run()
            }
        }
    }
}
