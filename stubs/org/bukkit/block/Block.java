// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit.block;

import org.bukkit.Material;

public class Block
{
	private final Material type;

	public Block(Material type)
	{
		this.type = type;
	}

	public Material getType()
	{
		return type;
	}

	public int getTypeId()
	{
		return type.getId();
	}
}
