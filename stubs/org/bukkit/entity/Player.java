// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * An online player; what it is told is kept in order and printed as "[NAME] text".
 */
public class Player implements CommandSender
{
	private final String name;
	private final Set<String> permissions;
	private final List<String> messages = new ArrayList<String>();
	private Location location;
	private ItemStack itemInHand = new ItemStack(Material.AIR);

	public Player(String name, Location location, String... permissions)
	{
		this.name = name;
		this.location = location;
		this.permissions = new HashSet<String>(Arrays.asList(permissions));
	}

	public String getName()
	{
		return name;
	}

	public String getPlayerListName()
	{
		return name;
	}

	public Location getLocation()
	{
		return location;
	}

	public World getWorld()
	{
		return location.getWorld();
	}

	public boolean teleport(Location location)
	{
		this.location = location;
		System.out.println("[" + name + "] now stands at " + location);
		return true;
	}

	public boolean hasPermission(String permission)
	{
		// Only names given at join count; Bukkit also grants ops and plugin.yml defaults.
		return permissions.contains(permission);
	}

	public ItemStack getItemInHand()
	{
		return itemInHand;
	}

	public void setItemInHand(ItemStack item)
	{
		itemInHand = item;
	}

	public List<String> getMessages()
	{
		return messages;
	}

	@Override
	public void sendMessage(String message)
	{
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}
}
