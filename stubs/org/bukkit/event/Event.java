// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit.event;

public abstract class Event
{
	/**
	 * The event class's simple name, such as "BlockPlaceEvent".
	 */
	public String getEventName()
	{
		return getClass().getSimpleName();
	}
}
