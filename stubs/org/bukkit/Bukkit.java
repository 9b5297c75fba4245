// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit
{
	static Server server;

	public static Collection<Player> getOnlinePlayers()
	{
		return server.getOnlinePlayers();
	}
}
