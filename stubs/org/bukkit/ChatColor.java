// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit;

public enum ChatColor
{
	/**
	 * Only three of Bukkit's colors.
	 */
	GREEN('a'), RED('c'), GRAY('7');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
