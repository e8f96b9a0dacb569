// Stand-in for the Bukkit API, which no registry here serves: a player placed or broke a block.
package org.bukkit.event.block

import org.bukkit.block.Block

class BlockPlaceEvent(val blockPlaced: Block)

class BlockBreakEvent(val block: Block)
