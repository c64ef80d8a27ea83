package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit server API: the online players and the broadcast. The stand-in server
 * and the tests put players online through the online list, which a real server keeps itself.
 */
public final class Bukkit
{
	public static final List<Player> online= new ArrayList<Player>();

	public static Collection<? extends Player> getOnlinePlayers()
	{
		return online;
	}

	/**
	 * The online player of that name, ignoring case, or null.
	 */
	public static Player getPlayer(String name)
	{
		// Whole names only; Bukkit also matches a name prefix.
		for(Player player : online)
		{
			if(player.getName().equalsIgnoreCase(name) == true)
			{
				return player;
			}
		}

		return null;
	}

	/**
	 * Sends the message to every online player and shows it once on the console.
	 */
	public static int broadcastMessage(String message)
	{
		for(Player player : online)
		{
			player.sendMessage(message);
		}

		System.out.println(message);

		return online.size();
	}
}
