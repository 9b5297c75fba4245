// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A player's action on one block.
 */
public abstract class BlockEvent extends Event
{
	private final Block block;
	private final Player player;

	protected BlockEvent(Block block, Player player)
	{
		this.block = block;
		this.player = player;
	}

	public Block getBlock()
	{
		return block;
	}

	/**
	 * Bukkit's BlockEvent itself has no player.
	 */
	public Player getPlayer()
	{
		return player;
	}
}
