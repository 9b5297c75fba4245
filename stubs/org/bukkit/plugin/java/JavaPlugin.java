// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor
{
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	/**
	 * Called by the server once, before onEnable.
	 */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder)
	{
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public Server getServer()
	{
		return server;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public void onEnable()
	{
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	/**
	 * Copies the config.yml that ships with the plugin into the data folder, unless one is there.
	 */
	public void saveDefaultConfig()
	{
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
		{
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml"))
		{
			if (in == null)
			{
				throw new IllegalArgumentException("The plugin ships no config.yml");
			}
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		}
		catch (IOException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			reloadConfig();
		}
		return config;
	}

	/**
	 * Reads the data folder's config.yml again; a missing file gives a configuration without values.
	 */
	public void reloadConfig()
	{
		try (InputStream in = new FileInputStream(new File(dataFolder, "config.yml")))
		{
			// Bukkit also sets the shipped config.yml as defaults; none here.
			config = new FileConfiguration(new Yaml().load(in));
		}
		catch (IOException ex)
		{
			config = new FileConfiguration(null);
		}
	}
}
