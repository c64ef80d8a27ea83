/*
 * Builds the plugin's chat texts from the shared settings map of the ClearChat plugin. Each getter
 * reads its key and, when the key maps to null, stores a default there and returns it, so setup
 * only has to call each getter once to fill missing defaults. Prefixes are built from the server
 * name, and the ban broadcast is a template whose (player) and (reason) markers are replaced on
 * each call.
 */
package me.Seldenor.ClearChat;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Messages 
{
	private static final String CLEAR_MESSAGE= "ClearMessage";
	private static final String DEFAULT_KICK_REASON= "DefaultKickReason";
	private static final String SERVER_NAME= "ServerName";
	private static final String DEFAULT_BAN_REASON= "DefaultBanReason";
	private static final String BAN_BROADCAST= "BanBroadcast";
	
	
	/**
	 * The getters are called only for their side effect of storing defaults; the String overload
	 * of getBanBroadcast stores the template without needing a Player.
	 */
	public static void setup(ClearChat plugin)
	{
		getServerName(plugin);
		
		getPrefix(plugin);
		
		getClearMessage(plugin);
		
		getKickReason(plugin);
		
		getBanReason(plugin);
		
		getBanBroadcast("", plugin);
	}

	public static String getServerName(ClearChat plugin)
	{
		if(plugin.settings.get(SERVER_NAME) != null)
		{
			return plugin.settings.get(SERVER_NAME);
		}
		else
		{
			String s= "Server";

			plugin.settings.put(SERVER_NAME, s);

			return s;
		}
	}

	/**
	 * Derived on every call and never stored; e.g. server name Server gives aqua Server, then dark
	 * gray " // ", then gray for the text that follows.
	 */
	public static String getPrefix(ClearChat plugin)
	{
		return ChatColor.AQUA + getServerName(plugin) + ChatColor.DARK_GRAY + " // " + ChatColor.GRAY; 
	}

	/**
	 * Same text without color codes, used for console output.
	 */
	public static String getShortPrefix(ClearChat plugin)
	{
		return getServerName(plugin) + " // ";
	}

	/**
	 * The stored value has no prefix; the prefix is added on each read, so changing ServerName
	 * changes every later clear message.
	 */
	public static String getClearMessage(ClearChat plugin)
	{
		if(plugin.settings.get(CLEAR_MESSAGE) != null)
		{
			return getPrefix(plugin) + plugin.settings.get(CLEAR_MESSAGE);
		}
		else
		{
			String s= "The chat has been cleared.";

			plugin.settings.put(CLEAR_MESSAGE, s);

			s= getPrefix(plugin) + s;

			return s;
		}
	}

	public static String getKickReason(ClearChat plugin)
	{
		if(plugin.settings.get(DEFAULT_KICK_REASON) != null)
		{
			return plugin.settings.get(DEFAULT_KICK_REASON);
		}
		else
		{
			String s= "Inappropriate Language";

			plugin.settings.put(DEFAULT_KICK_REASON, s);

			return s;
		}
	}

	public static String getBanReason(ClearChat plugin)
	{
		if(plugin.settings.get(DEFAULT_BAN_REASON) != null)
		{
			return plugin.settings.get(DEFAULT_BAN_REASON);
		}
		else
		{
			String s= "Inappropriate Language";

			plugin.settings.put(DEFAULT_BAN_REASON, s);

			return s;
		}
	}

	public static String getBanBroadcast(String player, ClearChat plugin)
	{
		if(plugin.settings.get(BAN_BROADCAST) != null)
		{
			String s= plugin.settings.get(BAN_BROADCAST);

			// String.replace swaps every occurrence; with the default template, player Bob and the
			// default reason, this gives "Bob has been banned for Inappropriate Language".
			s= s.replace("(player)", player);

			s= s.replace("(reason)", getBanReason(plugin));

			s= getPrefix(plugin) + s;

			return s;
		}
		else
		{
			plugin.settings.put(BAN_BROADCAST, "(player) has been banned for (reason)");

			String s= "(player) has been banned for (reason)";

			s= s.replace("(player)", player);

			s= s.replace("(reason)", getBanReason(plugin));

			s= getPrefix(plugin) + s;

			return s;
		}
	}

	/**
	 * A null player returns null before settings are read or filled.
	 */
	public static String getBanBroadcast(Player player, ClearChat plugin)
	{
		if(player != null)
		{
			if(plugin.settings.get(BAN_BROADCAST) != null)
			{
				String s= plugin.settings.get(BAN_BROADCAST);

				s= s.replace("(player)", player.getName());

				s= s.replace("(reason)", getBanReason(plugin));

				s= getPrefix(plugin) + s;

				return s;
			}
			else
			{
				plugin.settings.put(BAN_BROADCAST, "(player) has been banned for (reason)");

				String s= "(player) has been banned for (reason)";

				s= s.replace("(player)", player.getName());

				s= s.replace("(reason)", getBanReason(plugin));

				s= getPrefix(plugin) + s;

				return s;
			}
		}
		else
		{
			return null;
		}
	}

	public static String getBanBroadcast(Player player, String reason, ClearChat plugin)
	{
		if(player != null)
		{
			if(plugin.settings.get(BAN_BROADCAST) != null)
			{
				String s= plugin.settings.get(BAN_BROADCAST);

				s= s.replace("(player)", player.getName());

				// The caller's reason is used verbatim and getBanReason is not called, so this
				// overload leaves DefaultBanReason unset.
				s= s.replace("(reason)", reason);

				s= getPrefix(plugin) + s;

				return s;
			}
			else
			{
				plugin.settings.put(BAN_BROADCAST, "(player) has been banned for (reason)");

				String s= "(player) has been banned for (reason)";

				s= s.replace("(player)", player.getName());

				s= s.replace("(reason)", reason);

				s= getPrefix(plugin) + s;

				return s;
			}
		}
		else
		{
			return null;
		}
	}
}
