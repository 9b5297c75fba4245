// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit.event;

/**
 * Marks a class whose @EventHandler methods PluginManager.registerEvents takes.
 */
public interface Listener
{
}
