/*
 * Plugin entry point. On enable it fills the static state that the listener and logger read (data
 * folder, plugin manager, config and date format) and registers the listener. It then loads or
 * creates the config, optionally logs an update check, and disables itself if setup failed.
 * Commands under "ra" reload the config, teleport to the last alert position, return to the spot
 * saved before that teleport, or hand "info" to another command class. The logging helpers prefix
 * each message with the plugin name on the server logger.
 */
package com.evsaren.plugin.redalert;

import com.evsaren.minecraft.Update;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class RedAlert extends JavaPlugin
{
	private final static Logger log = Logger.getLogger("Minecraft");
	protected final static String pluginName = "RedAlert";
	protected final static String pluginAuthor = "QuietHarbor";
	protected final static String pluginSite = "http://updates.example/plugin/";
	/**
	 * Set from the plugin description in onEnable and empty before that.
	 */
	protected static String pluginVersion = "";
	
	/**
	 * The listener reads this directly. It is replaced by a new object on reload rather than
	 * updated, so readers see the new settings at once.
	 */
	public static RedAlertConfig config;
	
	/**
	 * Shared file logger. Its plugin field is assigned in onEnable so its failure path can reach
	 * logError.
	 */
	private static RedAlertLogger logger = new RedAlertLogger();
	private static RedAlertEventListener eventListener;
	
	public static File dataFolder;
	public static PluginManager pluginManager;
	/**
	 * Timestamp format for both log files. It stays null until onEnable picks a pattern.
	 */
	public static SimpleDateFormat date;
	
	/**
	 * Filled by "tp" with the position held before teleporting and read by "back". A later "tp"
	 * overwrites the entry, and nothing shown removes it.
	 */
	HashMap<Player, Location> lastPos = new HashMap<Player, Location>();
	
	@Override
	public void onEnable()
	{
		// Either setup failure below clears this, but the remaining setup still runs and the
		// plugin is disabled only at the end.
		boolean startup = true;
		pluginVersion = this.getDescription().getVersion();
		
		dataFolder = this.getDataFolder();
		logger.plugin = this;
		pluginManager = this.getServer().getPluginManager();
		eventListener = new RedAlertEventListener(this);
		pluginManager.registerEvents(eventListener, this);

		if (!dataFolder.exists())
		{
			try
			{
				dataFolder.mkdir();
			}
			catch (Exception ex)
			{
				logError("Unable to create plugin data folder: " + ex.getClass().getName());
				startup = false;
			}
		}
		
		if (!new File(dataFolder, "config.yml").exists())
		{
			try
			{
				logMessage("Config file not found; creating a default.");
				// Bukkit copies the config.yml bundled in the plugin jar into the data folder.
				this.saveDefaultConfig();
			}
			catch (Exception ex)
			{
				logError("Unable to create default config file: " + ex.getClass().getName());
				logger.logError(ex.toString());
				startup = false;
			}
		}
		
		config = new RedAlertConfig(this.getConfig());
		logMessage("Config loaded.");
		
		if (config.checkUpdates)
		{
			// The check runs on the enabling thread, so enabling can wait up to the 2000 ms
			// connect timeout plus 2000 ms per read.
			logMessage(Update.check(pluginName, pluginVersion));
		}

		// Any value other than 24 uses the 12-hour pattern, so an hourFormat of 13 behaves like
		// 12.
		if (config.hourFormat == 12)
		{
			date = new SimpleDateFormat("MM-dd-yyyy h:mm:ss a");
		}
		else if (config.hourFormat == 24)
		{
			date = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		}
		else
		{
			date = new SimpleDateFormat("MM-dd-yyyy h:mm:ss a");
		}
		
		if (startup)
		{
			logMessage("Successfully started.");
		}
		else
		{
			logError("Unable to start RedAlert.");
			pluginManager.disablePlugin(this);
		}
	}
	
	/**
	 * Returns false only when the command is not "ra", has no argument, or has an unknown
	 * subcommand. Handled subcommands return true even when the sender is refused, and "info"
	 * returns whatever the delegated command returns.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{		
		boolean success = false;
		boolean isPlayer = false;
		Player player = null;
		ChatColor alertColor = ChatColor.RED;
		
		if (sender instanceof Player)
		{
			isPlayer = true;
			player = (Player) sender;
		}
		
		if (command.getName().equalsIgnoreCase("ra") && (args.length >= 1))
		{
			if (args[0].equalsIgnoreCase("reload"))
			{
				success = true;
				
				// Senders that are not players, such as the console, skip the permission check.
				if (isPlayer && !player.hasPermission("redalert.command.reload"))
				{
					sender.sendMessage(alertColor + "You do not have permission to use that command.");
				}
				else
				{
					this.reloadConfig();
					// The new object replaces the shared config, so the listener uses the new
					// blacklists on its next event.
					config = new RedAlertConfig(this.getConfig());
					
					if (config.verbose)
					{
						config.print(sender);
					}
					
					sender.sendMessage("Config reloaded.");
				}
			}
			else if (args[0].equalsIgnoreCase("tp"))
			{
				success = true;
				
				if (isPlayer)
				{
					// This is the position of the player who caused the most recent alert, and it
					// is null until the first alert.
					if (eventListener.alertLocation != null)
					{
						if (player.hasPermission("redalert.tp"))
						{
							// Saved before teleporting so that "back" returns here.
							lastPos.put(player, player.getLocation());
							player.teleport(eventListener.alertLocation);
							sender.sendMessage(ChatColor.GRAY + "Teleporting to alert.");
						}
						else
						{
							sender.sendMessage(alertColor + "You do not have permission to use that command.");
						}
					}
					else
					{
						sender.sendMessage(alertColor + "[RedAlert] Can't get teleport destination.");
					}
				}
				else
				{
					sender.sendMessage(alertColor + "You must be a player to use that command.");
				}
			}
			else if (args[0].equalsIgnoreCase("back"))
			{
				success = true;
				
				if (isPlayer)
				{
					// Null when this player has never used "tp".
					if (lastPos.get(player) != null)
					{
						if (player.hasPermission("redalert.tp"))
						{
							player.teleport(lastPos.get(player));
							sender.sendMessage(ChatColor.GRAY + "Returning to previous location.");
						}
						else
						{
							sender.sendMessage(alertColor + "You do not have permission to use that command.");
						}
						
					}
					else
					{
						sender.sendMessage(alertColor + "[RedAlert] Can't get previous location.");
					}
				}
				else
				{
					sender.sendMessage(alertColor + "You must be a player to use that command.");
				}
			}
			else if (args[0].equalsIgnoreCase("info"))
			{
				// The full args array, including "info", is passed on.
				success = new RedAlertCommand(this).onCommand(sender, command, label, args);
			}
		}
		else
		{
			success = false;
		}
		
		return success;
	}

	public void logDebug(String message)
	{
		// Needs config to be set. It returns silently unless verbose mode is on.
		if (!config.verbose) { return; }
		// java.util.logging fills the placeholders, giving lines like "[RedAlert DEBUG] message".
		log.log(Level.INFO, "[{0}] {1}", new Object[]
		{ pluginName + " DEBUG", message });
	}
	
	public void logMessage(String message)
	{
		log.log(Level.INFO, "[{0}] {1}", new Object[]
		{ pluginName, message });
	}

	public void logWarning(String message)
	{
		log.log(Level.WARNING, "[{0}] {1}", new Object[]
		{ pluginName, message });
	}

	public void logError(String message)
	{
		log.log(Level.SEVERE, "[{0}] {1}", new Object[]
		{ pluginName, message });
	}
}
