/*
 * Runs the ClearChat plug-in through Launcher.load, which reads plugin.yml and calls onEnable,
 * then drives its command handler directly with the console, anonymous senders or OnlinePlayer
 * objects built from "Name:permission,permission" strings. Bukkit.online is static and shared by
 * every test, so each test clears it and loads a fresh plug-in into its own temporary plugins
 * folder. Standard output is captured per test so assertions can check what the plug-in printed as
 * well as what each player received.
 */
package me.Seldenor.ClearChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.Launcher;
import server.Launcher.OnlinePlayer;

/**
 * Each job of ClearChat, loaded from plugin.yml as the stand-in server loads it.
 */
public class ClearChatTest
{
	private static final String PREFIX= "\u00A7bServer\u00A78 // \u00A77";

	private static final String CLEARED= PREFIX + "The chat has been cleared.";

	@Rule
	public TemporaryFolder plugins= new TemporaryFolder();

	private final ByteArrayOutputStream console= new ByteArrayOutputStream();

	private final PrintStream out= System.out;

	private ClearChat plugin;

	@Before
	public void enable() throws Exception
	{
		// Autoflush on, so every println lands in the buffer before an assertion reads it.
		System.setOut(new PrintStream(console, true, "UTF-8"));
		// Players joined by an earlier test would otherwise still be online and receive this
		// test's broadcasts.
		Bukkit.online.clear();
		plugin= (ClearChat)Launcher.load(plugins.getRoot());
	}

	@After
	public void restore()
	{
		System.setOut(out);
	}

	private boolean run(CommandSender sender, String... args)
	{
		return plugin.onCommand(sender, new Command(), "cchat", args);
	}

	/** What the console shows, less the lines that players receive. */
	private String console() throws Exception
	{
		// OnlinePlayer prints every message, kick and ban as "[Name] ...", so multiline mode drops
		// each line that starts with a bracket, along with its line break, and leaves only the
		// plug-in's own console output and broadcasts.
		return console.toString("UTF-8").replaceAll("(?m)^\\[.*\\R", "");
	}

	private static Properties read(File file) throws Exception
	{
		Properties properties= new Properties();

		try(FileInputStream in= new FileInputStream(file))
		{
			properties.load(in);
		}

		return properties;
	}

	/**
	 * Reads the whole file first so that rewriting it keeps every other key.
	 */
	private static void write(File file, String key, String value) throws Exception
	{
		Properties properties= read(file);

		properties.setProperty(key, value);

		try(FileOutputStream stream= new FileOutputStream(file))
		{
			properties.store(stream, null);
		}
	}

	/** The 99 blank lines, then what follows them. */
	private static void assertCleared(OnlinePlayer player, String... after)
	{
		// Sublist 0 to 99 must be 99 empty strings; anything the player got after them is compared
		// in order by the next line.
		assertEquals(Collections.nCopies(99, ""), player.received.subList(0, 99));
		assertEquals(Arrays.asList(after), player.received.subList(99, player.received.size()));
	}

	@Test
	public void settingsAreSeededWrittenAndReadBack() throws Exception
	{
		// Five defaults are seeded on enable, even though no settings file exists yet in the fresh
		// folder.
		assertEquals(5, plugin.settings.size());
		assertEquals("The chat has been cleared.", plugin.settings.get("ClearMessage"));

		// Disabling must write the file under the data folder named by plugin.yml, and its
		// contents must equal the in-memory settings exactly.
		plugin.onDisable();

		File file= new File(plugins.getRoot(), "ClearChat/settings.properties");
		assertEquals(plugin.settings, read(file));

		write(file, "ServerName", "Hub");
		// A second instance loaded over the same folder must pick up the edited ServerName, which
		// then appears in the chat prefix.
		ClearChat restarted= (ClearChat)Launcher.load(plugins.getRoot());
		assertEquals("\u00A7bHub\u00A78 // \u00A77", Messages.getPrefix(restarted));

		// Edited on disk after the restarted instance loaded, so the test expects onDisable not to
		// overwrite it with the value held in memory.
		write(file, "ClearMessage", "Fresh start");
		restarted.onDisable();
		assertEquals("Fresh start", read(file).getProperty("ClearMessage"));
		assertEquals("Hub", read(file).getProperty("ServerName"));
	}

	@Test
	public void consoleOrCommandBlockClearsEveryPlayersChat() throws Exception
	{
		OnlinePlayer admin= Launcher.join("Admin:clearchat.admin");
		OnlinePlayer steve= Launcher.join("Steve");

		assertTrue(run(Launcher.console));

		// Only the holder of clearchat.admin gets the "refereshed by" notice before the shared
		// cleared line.
		assertCleared(admin, "\u00A77The chat has been refereshed by: Console", CLEARED);
		assertCleared(steve, CLEARED);

		// A command block is neither the console nor a player.
		steve.received.clear();
		// An anonymous CommandSender is neither Launcher.console nor a Player, yet it must still
		// clear chat.
		assertTrue(run(new CommandSender()
		{
		}));
		assertCleared(steve, CLEARED);
	}

	@Test
	public void playerClearNeedsAdmin()
	{
		OnlinePlayer admin= Launcher.join("Admin:clearchat.admin");
		OnlinePlayer steve= Launcher.join("Steve");

		assertTrue(run(admin));
		assertCleared(admin, "\u00A77The chat has been refereshed by: Admin", CLEARED);

		admin.received.clear();
		steve.received.clear();
		// A player without clearchat.admin gets only the permission message, and nobody's chat is
		// cleared.
		assertFalse(run(steve));
		assertEquals(Collections.singletonList(PREFIX + "You do not have enough permissions"), steve.received);
		assertTrue(admin.received.isEmpty());
	}

	@Test
	public void kickWithDefaultOrTypedReason() throws Exception
	{
		OnlinePlayer admin= Launcher.join("Admin:clearchat.admin,clearchat.kick");
		OnlinePlayer steve= Launcher.join("Steve");
		OnlinePlayer alex= Launcher.join("Alex");

		// Lowercase "steve" still matches, because Bukkit.getPlayer compares names ignoring case.
		assertTrue(run(Launcher.console, "kick", "steve"));
		assertEquals("\u00A7cKicked from Server\n\n\u00A77Inappropriate Language", steve.kickMessage);
		assertFalse(Bukkit.online.contains(steve));
		assertCleared(admin, "\u00A77The chat has been refereshed by: Console", CLEARED, PREFIX + "Steve has been kicked - Inappropriate Language");
		// Bukkit.broadcastMessage prints once to the console, so the kick notice shows there as
		// well.
		assertTrue(console().contains("Steve has been kicked - Inappropriate Language"));

		admin.received.clear();
		assertTrue(run(admin, "kick", "Alex", "spam", "bot"));
		// Each reason word is followed by one space, so "spam" and "bot" give "spam bot " with a
		// trailing space, while no reason gives the default with none.
		assertEquals("\u00A7cKicked from Server\n\n\u00A77spam bot ", alex.kickMessage);
		assertFalse(Bukkit.online.contains(alex));
		assertCleared(admin, "\u00A77The chat has been refereshed by: Admin", CLEARED, PREFIX + "Alex has been kicked - spam bot ");
	}

	@Test
	public void banKicksBansAndTellsEveryone() throws Exception
	{
		OnlinePlayer admin= Launcher.join("Admin:clearchat.admin,clearchat.ban");
		OnlinePlayer steve= Launcher.join("Steve");
		OnlinePlayer alex= Launcher.join("Alex");

		assertTrue(run(admin, "ban", "Steve", "cheating"));
		assertEquals("\u00A7cBanned from Server\n\n\u00A77cheating ", steve.kickMessage);
		assertTrue(steve.banned);
		assertFalse(Bukkit.online.contains(steve));
		assertCleared(alex, CLEARED, PREFIX + "Steve has been banned for cheating ");

		assertTrue(run(Launcher.console, "ban", "Alex"));
		assertEquals("\u00A7cBanned from Server\n\n\u00A77Inappropriate Language", alex.kickMessage);
		assertTrue(alex.banned);
		assertEquals(PREFIX + "Alex has been banned for Inappropriate Language", admin.received.get(admin.received.size() - 1));
		// The ban broadcast is the last line printed; ban messages printed per player start with a
		// bracket and were removed by console().
		assertTrue(console().endsWith(PREFIX + "Alex has been banned for Inappropriate Language" + System.lineSeparator()));
	}

	@Test
	public void helpPageForOneArgOrUnknownAction() throws Exception
	{
		OnlinePlayer admin= Launcher.join("Admin:clearchat.admin");

		assertFalse(run(Launcher.console, "mute", "Admin"));
		assertTrue(console().contains("---------- ClearChat v1.0 Help Page ----------"));

		assertFalse(run(admin, "kick"));
		assertEquals("\u00A77---------- \u00A7bClearChat v1.0\u00A7e Help Page\u00A77 ----------", admin.received.get(1));
		assertEquals("\u00A76/cchat kick [player]: \u00A77Clears chat and kicks player", admin.received.get(4));
	}

	@Test
	public void refusalsLeaveTargetOnlineAndChatAlone() throws Exception
	{
		OnlinePlayer admin= Launcher.join("Admin:clearchat.admin");
		OnlinePlayer steve= Launcher.join("Steve:clearchat.bypass.kick,clearchat.bypass.ban");
		OnlinePlayer alex= Launcher.join("Alex");

		assertFalse(run(Launcher.console, "kick", "Nobody"));
		assertFalse(run(admin, "ban", "Nobody", "spam"));
		assertFalse(run(Launcher.console, "kick", "Steve"));
		assertFalse(run(Launcher.console, "ban", "Steve", "spam"));
		assertFalse(run(admin, "kick", "Alex"));
		assertFalse(run(admin, "ban", "Alex", "spam"));

		// Console replies carry a plain "Server // " prefix without colour codes, in the order of
		// the console runs: offline, kick bypass, ban bypass.
		assertEquals(String.join(System.lineSeparator(), "Server // The player is currently offline", "Server // You cannot kick that player", "Server // You cannot ban that player", ""), console());
		// Admin lacks clearchat.kick and clearchat.ban, so both attempts on Alex give the
		// permission message instead of "cannot kick".
		assertEquals(Arrays.asList(PREFIX + "The player is currently offline", PREFIX + "You do not have enough permissions", PREFIX + "You do not have enough permissions"), admin.received);
		assertTrue(steve.received.isEmpty() && alex.received.isEmpty());
		assertEquals(3, Bukkit.online.size());
	}

	@Test
	public void failedKickDoesNotClear() throws Exception
	{
		OnlinePlayer admin= Launcher.join("Admin:clearchat.admin");
		// A subclass whose kick fails is added to Bukkit.online directly, because Launcher.join
		// can only create plain OnlinePlayers.
		OnlinePlayer steve= new OnlinePlayer("Steve")
		{
			@Override
			public void kickPlayer(String message)
			{
				throw new IllegalStateException("connection lost");
			}
		};
		Bukkit.online.add(steve);

		assertFalse(run(Launcher.console, "kick", "Steve", "spam"));
		// The only output is the failure line, so chat must be cleared only after a kick succeeds.
		assertEquals("Server // Kick was unsuccessful" + System.lineSeparator(), console());
		assertTrue(admin.received.isEmpty() && steve.received.isEmpty());
	}
}
