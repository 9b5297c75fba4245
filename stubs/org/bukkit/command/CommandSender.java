// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);
}
