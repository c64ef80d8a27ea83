package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit server: loads the plug-in that plugin.yml names, puts online the players
 * named in the arguments (Name:permission,permission) and passes it the commands typed on standard
 * input, "label args" at the console or "Name> label args" as that player. "stop" or the end of
 * input disables the plug-in.
 */
public class Launcher
{
	public static final CommandSender console= new CommandSender()
	{
	};

	public static void main(String[] args) throws Exception
	{
		JavaPlugin plugin= load(new File("plugins"));

		for(String arg : args)
		{
			join(arg);
		}

		BufferedReader input= new BufferedReader(new InputStreamReader(System.in));
		String line;

		while((line= input.readLine()) != null && line.trim().equals("stop") == false)
		{
			CommandSender sender= console;
			int mark= line.indexOf('>');

			if(mark >= 0)
			{
				sender= Bukkit.getPlayer(line.substring(0, mark).trim());
				line= line.substring(mark + 1);
			}

			String[] words= line.trim().split(" +");

			if(sender == null)
			{
				System.out.println("That player is not online");
			}
			else if(plugin.getDescription().getCommands().containsKey(words[0].toLowerCase()) == true)
			{
				plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
			else if(words[0].isEmpty() == false)
			{
				System.out.println("Unknown command: " + words[0]);
			}
		}

		plugin.onDisable();
	}

	/**
	 * Creates the class that plugin.yml names as main, gives it its data folder in the given
	 * plugins folder and enables it.
	 */
	public static JavaPlugin load(File plugins) throws Exception
	{
		PluginDescriptionFile description= new PluginDescriptionFile(Launcher.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin= (JavaPlugin)Class.forName(description.getMain()).getDeclaredConstructor().newInstance();

		plugin.init(description, new File(plugins, description.getName()));
		plugin.onEnable();

		return plugin;
	}

	/**
	 * Puts online the player that "Name:permission,permission" describes.
	 */
	public static OnlinePlayer join(String player)
	{
		String[] parts= player.split(":", 2);
		OnlinePlayer joined= new OnlinePlayer(parts[0], parts.length > 1 ? parts[1].split(",") : new String[0]);

		Bukkit.online.add(joined);

		return joined;
	}

	/**
	 * Prints and keeps what the player receives, with the player's name in front.
	 */
	public static class OnlinePlayer implements Player
	{
		public final List<String> received= new ArrayList<String>();

		public String kickMessage;

		public boolean banned;

		private final String name;

		private final List<String> permissions;

		public OnlinePlayer(String name, String... permissions)
		{
			this.name= name;
			this.permissions= Arrays.asList(permissions);
		}

		public String getName()
		{
			return name;
		}

		public boolean hasPermission(String permission)
		{
			// Only listed nodes count; Bukkit also grants plugin.yml defaults and operators'
			// permissions.
			return permissions.contains(permission);
		}

		public void sendMessage(String message)
		{
			received.add(message);
			System.out.println("[" + name + "] " + message);
		}

		public void kickPlayer(String message)
		{
			kickMessage= message;
			Bukkit.online.remove(this);
			System.out.println("[" + name + "] kicked: " + message);
		}

		public void setBanned(boolean banned)
		{
			this.banned= banned;
			System.out.println("[" + name + "] banned: " + banned);
		}
	}
}
