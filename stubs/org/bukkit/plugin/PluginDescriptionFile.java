// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The values of a plugin's plugin.yml.
 */
public class PluginDescriptionFile
{
	private final Map<?, ?> values;

	public PluginDescriptionFile(InputStream in)
	{
		// Unlike Bukkit, a missing name, main or version passes.
		values = new Yaml().load(in);
	}

	public String getName()
	{
		return (String) values.get("name");
	}

	public String getVersion()
	{
		return String.valueOf(values.get("version"));
	}

	public String getMain()
	{
		return (String) values.get("main");
	}

	/**
	 * Each command's name, with its settings such as "usage".
	 */
	public Map<?, ?> getCommands()
	{
		return (Map<?, ?>) values.get("commands");
	}
}
