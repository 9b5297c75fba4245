/*
 * Runs the RedAlert plugin inside the Server from the stubs. Each test writes or omits config.yml
 * in a temporary plugins folder, builds a Server (which enables the plugin) and feeds it console
 * lines for joins, block actions and commands. Results are read from three places: the data
 * folder's alerts.log, records of the "Minecraft" logger caught by a handler that is added before
 * each test and removed after it, and the messages that each stub Player or the console list
 * collects.
 */
package com.evsaren.plugin.redalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the plugin through the stand-in server, as its console does.
 */
public class RedAlertTest
{
	/**
	 * Turns update checks off and lists the ids that raise alerts; in the stub Material enum these
	 * are TNT (46), DIAMOND_ORE (56), FLINT_AND_STEEL (259) and CHEST (54).
	 */
	private static final String CONFIG = "checkForUpdates: false\nwarnUserOnAlert: true\n"
		+ "alerts:\n  onPlacement: [46]\n  onBreak: [56]\n  onUse: [259, 54]\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<String> log = new ArrayList<String>();
	private final List<String> console = new ArrayList<String>();
	private final Handler handler = new Handler()
	{
		@Override
		public void publish(LogRecord record)
		{
			// Keeps the level and the second parameter, to match entries such as "INFO
			// Successfully started." and "WARNING <alert>". Every record that reaches the
			// Minecraft logger during a test must therefore carry at least two parameters.
			log.add(record.getLevel() + " " + record.getParameters()[1]);
		}

		@Override
		public void flush()
		{
		}

		@Override
		public void close()
		{
		}
	};

	/**
	 * The plugin's data folder; Server names it after plugin.yml's name, which these tests expect
	 * to be RedAlert.
	 */
	private File data;

	@Before
	public void listen()
	{
		data = new File(folder.getRoot(), "RedAlert");
		// Handlers on the shared "Minecraft" logger outlive the test, so stopListening must remove
		// this one or later tests would also write into this list.
		Logger.getLogger("Minecraft").addHandler(handler);
	}

	@After
	public void stopListening()
	{
		Logger.getLogger("Minecraft").removeHandler(handler);
	}

	private Server start(String config, String... lines) throws Exception
	{
		// A null config writes nothing, which lets the first test check the config.yml that
		// starting the plugin produces.
		if (config != null)
		{
			writeConfig(config);
		}
		// Building the Server loads and enables the plugin, so the config must already be on disk.
		Server server = new Server(folder.getRoot());
		for (String line : lines)
		{
			server.handle(line);
		}
		return server;
	}

	private void writeConfig(String config) throws IOException
	{
		data.mkdirs();
		Files.write(new File(data, "config.yml").toPath(), config.getBytes("UTF-8"));
	}

	private List<String> alerts() throws IOException
	{
		File file = new File(data, "alerts.log");
		// A missing alerts.log reads as no alerts, so tests can assert an empty list when nothing
		// was logged to file.
		return file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<String>();
	}

	private List<String> messages(Server server, String name)
	{
		return server.getPlayer(name).getMessages();
	}

	@Test
	public void startWritesTheDefaultConfigAndReportsAPlacement() throws Exception
	{
		start(null, "join bob 1 2 3", "bob place 46");

		// The path is relative to the working directory, so this test expects to run from the
		// project root.
		assertEquals(new String(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), "UTF-8"),
			new String(Files.readAllBytes(new File(data, "config.yml").toPath()), "UTF-8"));
		assertTrue(log.contains("INFO Successfully started."));
		assertEquals(1, alerts().size());
		assertTrue(alerts().get(0).endsWith(" - bob placed TNT at [1,2,3 in world]"));
	}

	@Test
	public void startKeepsAnExistingConfigAndItsHourFormat() throws Exception
	{
		String config = CONFIG + "hourFormat: 24\n";
		start(config, "join bob 1 2 3", "bob place 46");
		assertEquals(config, new String(Files.readAllBytes(new File(data, "config.yml").toPath()), "UTF-8"));
		// With hourFormat 24 the time has two-digit hours and no AM or PM. The line is also the
		// assertion message, so a mismatch shows what was written.
		assertTrue(alerts().get(0), alerts().get(0).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d - bob .*"));

		// Deleting the log makes get(0) below read the second run's line.
		new File(data, "alerts.log").delete();
		start(CONFIG + "hourFormat: 7\n", "join bob 1 2 3", "bob place 46");
		// With hourFormat 7 the expected time has one- or two-digit hours followed by AM or PM.
		assertTrue(alerts().get(0), alerts().get(0).matches("\\d\\d-\\d\\d-\\d{4} \\d{1,2}:\\d\\d:\\d\\d [AP]M - bob .*"));
	}

	@Test
	public void placeAlertReachesEveryoneItShould() throws Exception
	{
		// Words after the coordinates are permissions. alice holds redalert.alerts and is told;
		// carol holds redalert.exempt, so her TNT raises nothing; id 1 (STONE) is not listed. Only
		// bob's TNT gives an alert.
		Server server = start(CONFIG, "join alice 0 0 0 redalert.alerts", "join bob 1 2 3",
			"join carol 4 5 6 redalert.exempt", "bob place 46", "bob place 1", "carol place 46");

		String alert = "bob placed TNT at [1,2,3 in world]";
		assertEquals(1, alerts().size());
		assertTrue(alerts().get(0).endsWith(" - " + alert));
		assertTrue(log.contains("WARNING " + alert));
		assertEquals(Arrays.asList(ChatColor.RED + "[RedAlert] " + alert), messages(server, "alice"));
		assertEquals(Arrays.asList(ChatColor.RED + "Your use of TNT has been logged."), messages(server, "bob"));
		assertTrue(messages(server, "carol").isEmpty());
	}

	@Test
	public void settingsTurnAlertOutputsOff() throws Exception
	{
		// Only onBreak is listed, and warnUserOnAlert is left out. With logToFile and logToConsole
		// false, only alice's in-game notice is expected: no file, no WARNING record and no
		// warning to bob.
		Server server = start("checkForUpdates: false\nlogToFile: false\nlogToConsole: false\nalerts:\n  onBreak: [56]\n",
			"join alice 0 0 0 redalert.alerts", "join bob 1 2 3", "bob break 56");

		assertFalse(new File(data, "alerts.log").exists());
		assertFalse(log.toString().contains("WARNING"));
		assertTrue(messages(server, "bob").isEmpty());
		assertEquals(1, messages(server, "alice").size());
	}

	@Test
	public void breakAlertIsLogged() throws Exception
	{
		// 46 is listed only under onPlacement, so breaking TNT adds no line.
		start(CONFIG, "join bob 1 2 3", "bob break 56", "bob break 46");
		assertEquals(1, alerts().size());
		assertTrue(alerts().get(0).endsWith(" - bob destroyed DIAMOND_ORE at [1,2,3 in world]"));
	}

	@Test
	public void useAlertNamesTheHeldItemFirstAndIgnoresLeftClicks() throws Exception
	{
		// Using a chest alerts, and using stone alerts only once flint and steel (259) is held,
		// named by the held item rather than the block.
		Server server = start(CONFIG, "join bob 1 2 3", "bob use 54", "bob use 1", "bob hold 259", "bob use 1");
		// Server.handle only fires right clicks, so this left click on a chest is fired directly
		// and must not add a third alert.
		server.getPluginManager().callEvent(new PlayerInteractEvent(server.getPlayer("bob"),
			Action.LEFT_CLICK_BLOCK, new Block(Material.CHEST)));

		List<String> alerts = alerts();
		assertEquals(2, alerts.size());
		assertTrue(alerts.get(0).endsWith(" - bob used CHEST at [1,2,3 in world]"));
		assertTrue(alerts.get(1).endsWith(" - bob used FLINT_AND_STEEL at [1,2,3 in world]"));
	}

	@Test
	public void reloadNeedsPermissionAndRereadsTheConfig() throws Exception
	{
		Server server = start(CONFIG, "join bob 1 2 3", "join alice 0 0 0 redalert.command.reload");
		// The new config is written while the server runs; the plugin only sees it after a reload.
		writeConfig("checkForUpdates: false\nverbose: true\nalerts:\n  onPlacement: [1]\n");

		// bob lacks redalert.command.reload, so his reload is refused and placing stone still
		// raises nothing.
		server.handle("bob /ra reload");
		server.handle("bob place 1");
		assertEquals(Arrays.asList(ChatColor.RED + "You do not have permission to use that command."), messages(server, "bob"));
		assertTrue(alerts().isEmpty());

		server.handle("alice /ra reload");
		// With verbose set, the reload reply lists the settings, including the new place list.
		assertTrue(messages(server, "alice").contains("  Place Blacklist: [1]"));
		// The console reload prints the settings first and the confirmation last.
		server.dispatch(console::add, "ra reload");
		assertEquals("RedAlert Settings:", console.get(0));
		assertEquals("Config reloaded.", console.get(console.size() - 1));
		server.handle("bob place 1");
		assertEquals(1, alerts().size());
	}

	@Test
	public void tpGoesToTheLastAlertAndBackReturns() throws Exception
	{
		// Before any alert, alice's tp and back both fail. bob then places TNT at y 2, and his tp
		// is refused for lacking redalert.tp, so alice's tp takes her to the alert.
		Server server = start(CONFIG, "join alice 0 0 0 redalert.tp", "join bob 1 2 3", "alice /ra tp", "alice /ra back",
			"bob place 46", "bob /ra tp", "alice /ra tp");
		Player alice = server.getPlayer("alice");
		assertEquals(2, alice.getLocation().getBlockY());
		server.handle("alice /ra back");
		assertEquals(0, alice.getLocation().getBlockY());
		// The console is not a Player, so both commands are refused with the same message.
		server.dispatch(console::add, "ra tp");
		server.dispatch(console::add, "ra back");

		String red = ChatColor.RED.toString();
		assertEquals(Arrays.asList(red + "[RedAlert] Can't get teleport destination.",
			red + "[RedAlert] Can't get previous location.", ChatColor.GRAY + "Teleporting to alert.",
			ChatColor.GRAY + "Returning to previous location."), alice.getMessages());
		// bob's first message is his TNT warning, so the refusal comes second.
		assertEquals(red + "You do not have permission to use that command.", messages(server, "bob").get(1));
		assertEquals(Arrays.asList(red + "You must be a player to use that command.",
			red + "You must be a player to use that command."), console);
	}

	@Test
	public void earlierCommandKeepsEachPlayersReturnPoint() throws Exception
	{
		Server server = start(CONFIG, "join alice 0 0 0 redalert.tp", "join dave 7 8 9 redalert.tp", "join bob 1 2 3");
		// Sets the alert location straight on the listener's static field and calls a command
		// object built with null, bypassing Server.dispatch.
		RedAlertListener.alertLocation = server.getPlayer("bob").getLocation();
		RedAlertCommand command = new RedAlertCommand(null);
		Command ra = new Command("ra", null);
		Player alice = server.getPlayer("alice");
		command.onCommand(alice, ra, "ra", new String[] { "tp" });
		command.onCommand(server.getPlayer("dave"), ra, "ra", new String[] { "tp" });
		// dave's tp in between must not replace alice's return point, so back puts her at y 0
		// again.
		command.onCommand(alice, ra, "ra", new String[] { "back" });
		assertEquals(0, alice.getLocation().getBlockY());
	}

	@Test
	public void infoServesPlayersAndTheConsole() throws Exception
	{
		Server server = start(CONFIG, "join bob 1 2 3", "bob /ra info");
		server.dispatch(console::add, "ra info");

		List<String> info = Arrays.asList(ChatColor.RED + "[RedAlert] v1.0, by QuietHarbor",
			ChatColor.RED + "[RedAlert] http://updates.example/plugin/");
		assertEquals(info, messages(server, "bob"));
		assertEquals(info, console);
	}

	@Test
	public void missingOrUnknownArgumentShowsTheUsage() throws Exception
	{
		// With no lines the server only enables the plugin. A bare "ra" and an unknown argument
		// must both show the usage, which Server.dispatch sends when onCommand returns false.
		Server server = start(CONFIG);
		server.dispatch(console::add, "ra");
		server.dispatch(console::add, "ra fly");
		assertEquals(Arrays.asList("/ra <reload|tp|back|info>", "/ra <reload|tp|back|info>"), console);
	}
}
