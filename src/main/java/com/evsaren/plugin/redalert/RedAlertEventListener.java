/*
 * Watches block placement, block breaking and right-clicks on blocks, and raises an alert when the
 * block's type ID, or for clicks the held item's, is in the matching blacklist of the shared
 * config. An alert goes to the alert file and the console as configured, can warn the acting
 * player, and messages every online player holding redalert.alerts. The latest alert position
 * stays in alertLocation for the "ra tp" command. The fields are overwritten by every event.
 */
package com.evsaren.plugin.redalert;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

class RedAlertEventListener implements Listener
{
	RedAlert plugin;

	public RedAlertEventListener(RedAlert instance)
	{
		plugin = instance;
		// Field initializers run before the constructor body, so log already refers to its new
		// logger here.
		log.plugin = instance;
	}
	
	/**
	 * The acting player's position, not the block's, at the latest alert.
	 */
	Location alertLocation = null;
	Location playerLocation = null;
	
	String lastBlock;
	String action;
	String blockName;
	String itemName;
	ChatColor color;
	
	RedAlertLogger log = new RedAlertLogger();

	/**
	 * MONITOR handlers run after those of every other priority.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerPlaceBlock(BlockPlaceEvent event)
	{
		Player player = event.getPlayer();
		Block block = event.getBlockPlaced();
		
		handleEvent(event, player, block);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerBreakBlock(BlockBreakEvent event)
	{
		Player player = event.getPlayer();
		Block block = event.getBlock();
		
		handleEvent(event, player, block);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerInteract(PlayerInteractEvent event)
	{
		Player player = event.getPlayer();
		// getClickedBlock is null when clicking air, which is why only RIGHT_CLICK_BLOCK reaches
		// handleEvent, since handleEvent dereferences the block.
		Block block = event.getClickedBlock();
		
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK)
		{
			handleEvent(event, player, block);
		}
	}
	
	private void handleEvent(Event event, Player player, Block block)
	{
		// Dispatch uses the event's simple class name, for example "BlockPlaceEvent". Any other
		// name falls through to default.
		String eventType = event.getEventName();
		
		playerLocation = player.getLocation();
		// These are recorded before the exemption check, so they change even for exempt players.
		lastBlock = block.getType().name();
		itemName = null;
		
		if (player.hasPermission("redalert.exempt")) { return; }
		
		switch(eventType)
		{
			case "BlockPlaceEvent":
				// Each matching list entry triggers logAlert, so an ID listed twice alerts twice.
				for (int disabled : RedAlert.config.placeDisabled)
				{
					if (disabled == block.getTypeId())
					{
						logAlert("placed", player, lastBlock, playerLocation);
					}
				}
				break;
	
			case "BlockBreakEvent":
				for (int disabled : RedAlert.config.breakDisabled)
				{
					if (disabled == block.getTypeId())
					{
						logAlert("destroyed", player, lastBlock, playerLocation);
					}
				}
				break;

			case "PlayerInteractEvent":
				// Each entry is tested against the held item first and against the block only if
				// that fails. If both the item's ID and the block's ID are listed, one click
				// therefore alerts twice.
				for (int disabled : RedAlert.config.useDisabled)
				{
					// The held item takes precedence over the clicked block
					if (disabled == player.getItemInHand().getTypeId())
					{
						itemName = player.getItemInHand().getType().name();
						logAlert("used", player, itemName, playerLocation);
					}
					else if (disabled == block.getTypeId())
					{
						logAlert("used", player, lastBlock, playerLocation);
					}
				}
				break;

			default:
				break;

		}
	}
	
	private void logAlert(String actionType, Player player, String blockName, Location location)
	{
		// The coordinates come from the playerLocation field, which callers also pass as location,
		// floored to whole blocks; for example, x = -3.2 gives -4.
		String x = Integer.toString(playerLocation.getBlockX());
		String y = Integer.toString(playerLocation.getBlockY());
		String z = Integer.toString(playerLocation.getBlockZ());
		String world = player.getWorld().getName();
		
		// Kept so that "ra tp" can teleport here.
		alertLocation = playerLocation;
		color = ChatColor.RED;
		
		if (RedAlert.config.fileLog)
		{
			// Produces lines like "<name> placed TNT at [10,64,-4 in world]".
			log.logEvent(
				player.getPlayerListName() + " " + actionType + " "
				+ blockName + " at ["
				+ x + "," + y + "," + z
				+ " in " + world + "]"
			);
		}
		
		if (RedAlert.config.consoleLog)
		{
			plugin.logWarning(
				player.getPlayerListName() + " " + actionType + " "
				+ blockName + " at ["
				+ x + "," + y + "," + z
				+ " in " + world + "]"
			);
		}
		
		if (RedAlert.config.warnUser)
		{
			player.sendMessage(color + "Your use of "
				+ blockName + " has been logged."
			);
		}
		
		// The acting player also receives this if they hold redalert.alerts.
		for (Player p : Bukkit.getOnlinePlayers())
		{
			if (p.hasPermission("redalert.alerts"))
			{
				p.sendMessage(
					color + "[RedAlert] " 
					+ player.getPlayerListName() + " "
					+ actionType + " "
					+ blockName + " at ["
					+ x + "," + y + "," + z + " in "
					+ world + "]"
				);
			}
		}
	}
}
