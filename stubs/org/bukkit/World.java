// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit;

public class World
{
	private final String name;

	public World(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
