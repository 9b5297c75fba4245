/*
 * Holds the config.yml values read once at construction. A new instance is built on each load or
 * reload instead of being changed in place. The three lists hold numeric type IDs that the
 * listener compares against blocks and held items, and print echoes every setting to a command
 * sender.
 */
package com.evsaren.plugin.redalert;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class RedAlertConfig
{	
	RedAlert plugin;
	
	boolean checkUpdates;
	boolean verbose;
	boolean consoleLog;
	boolean fileLog;
	boolean warnUser;
	
	int hourFormat;
	
	ChatColor chatColorConfig = ChatColor.RED;
	
	/**
	 * An absent key yields an empty list from getIntegerList, so no alerts of that kind are
	 * raised.
	 */
	List<Integer> placeDisabled;
	List<Integer> breakDisabled;
	List<Integer> useDisabled;
	
	public RedAlertConfig(FileConfiguration config)
	{
		read(config);
	}
	
	public String boolColor(boolean option)
	{
		return (option ? ChatColor.GREEN + "TRUE" : ChatColor.RED + "FALSE");
	}
	
	public void print(CommandSender sender)
	{
		sender.sendMessage("RedAlert Settings:");
		// The empty string produces a line of two spaces that separates the flags from the lists.
		// The lists print through List.toString, for example "[46, 10]".
		print(sender,
			"Check for updates: "   + boolColor(this.checkUpdates),
			"Verbose mode: "        + boolColor(this.verbose),
			"Log to console: "      + boolColor(this.consoleLog),
			"Log to file: "         + boolColor(this.fileLog),
			"Warn user on alert: "  + boolColor(this.warnUser),
			"Hour format: "         + this.hourFormat,
			"",
			"Place Blacklist: "     + this.placeDisabled,
			"Break Blacklist: "     + this.breakDisabled,
			"Use Blacklist: "       + this.useDisabled
		);
	}
	
	private void print(CommandSender sender, String... messages)
	{
		for (String message : messages)
		{
			sender.sendMessage("  " + message);
		}
	}
	
	private void read(FileConfiguration config)
	{
		// The second argument is used when the key is absent: update checks on, both log targets
		// on, verbose mode and user warnings off, and a 12-hour clock.
		this.checkUpdates = config.getBoolean("checkForUpdates", true);
		this.verbose      = config.getBoolean("verbose", false);
		this.consoleLog   = config.getBoolean("logToConsole", true);
		this.fileLog      = config.getBoolean("logToFile", true);
		this.warnUser     = config.getBoolean("warnUserOnAlert", false);
		
		this.hourFormat   = config.getInt("hourFormat", 12);
		
		this.placeDisabled = config.getIntegerList("alerts.onPlacement");
		this.breakDisabled = config.getIntegerList("alerts.onBreak");
		this.useDisabled = config.getIntegerList("alerts.onUse");
	}
}
