// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit.event.block;

public enum Action
{
	/**
	 * Bukkit's air clicks and PHYSICAL are absent.
	 */
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
