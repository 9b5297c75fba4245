// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server's part, played from a console: loads the plugin named by plugin.yml on the classpath,
 * enables it, then takes one line at a time (see README.md) until "stop" or the end of input.
 */
public class Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final World world = new World("world");
	private final CommandSender console = message -> System.out.println("[console] " + message);
	private final JavaPlugin plugin;

	public Server(File pluginsFolder) throws ReflectiveOperationException
	{
		// Each new Server replaces the one Bukkit.getOnlinePlayers reads, whereas Bukkit's own
		// setServer throws once a server is set.
		Bukkit.server = this;
		PluginDescriptionFile description = new PluginDescriptionFile(
			Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers()
	{
		return players.values();
	}

	public Player getPlayer(String name)
	{
		return players.get(name);
	}

	/**
	 * Runs a command line such as "ra tp" for the sender; a false answer shows the command's usage.
	 */
	public void dispatch(CommandSender sender, String line)
	{
		String[] words = line.trim().split("\\s+");
		Map<?, ?> settings = (Map<?, ?>) plugin.getDescription().getCommands().get(words[0]);
		if (settings == null || !pluginManager.isPluginEnabled(plugin))
		{
			// An unknown command throws here, whereas Bukkit's dispatchCommand tells the sender
			// and returns false.
			throw new IllegalArgumentException("Unknown command: " + words[0]);
		}
		Command command = new Command(words[0], (String) settings.get("usage"));
		if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
		{
			// The usage is sent as written, whereas Bukkit replaces <command> with the label,
			// splits the usage into lines and sends nothing for an empty usage.
			sender.sendMessage(command.getUsage());
		}
	}

	public void handle(String line)
	{
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join") && words.length >= 5)
		{
			Location location = new Location(world, Double.parseDouble(words[2]),
				Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			players.put(words[1], new Player(words[1], location, Arrays.copyOfRange(words, 5, words.length)));
			System.out.println(words[1] + " joined at " + location);
			return;
		}
		if (words[0].equals("ra"))
		{
			dispatch(console, line);
			return;
		}
		Player player = players.get(words[0]);
		if (player != null && words.length > 1 && words[1].startsWith("/"))
		{
			dispatch(player, line.trim().substring(words[0].length()).trim().substring(1));
			return;
		}
		if (player == null || words.length != 3)
		{
			throw new IllegalArgumentException("Unknown line: " + line);
		}
		Material type = Material.getMaterial(Integer.parseInt(words[2]));
		if (type == null)
		{
			throw new IllegalArgumentException("Unknown id: " + words[2]);
		}
		Block block = new Block(type);
		switch (words[1])
		{
			case "hold":
				player.setItemInHand(new ItemStack(type));
				break;
			case "place":
				pluginManager.callEvent(new BlockPlaceEvent(block, player));
				break;
			case "break":
				pluginManager.callEvent(new BlockBreakEvent(block, player));
				break;
			case "use":
				pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
				break;
			default:
				throw new IllegalArgumentException("Unknown line: " + line);
		}
	}

	public static void main(String[] args) throws Exception
	{
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
		Server server = new Server(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
		{
			try
			{
				if (!line.trim().isEmpty())
				{
					server.handle(line);
				}
			}
			catch (IllegalArgumentException ex)
			{
				System.out.println(ex.getMessage());
			}
		}
	}
}
