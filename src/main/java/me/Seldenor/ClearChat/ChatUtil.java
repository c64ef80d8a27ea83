/*
 * Sends chat output to online players: notices only to holders of clearchat.admin, a gold-and-gray
 * help line, and a chat wipe that pushes blank lines to everyone before broadcasting the clear
 * message from Messages.
 */
package me.Seldenor.ClearChat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ChatUtil 
{
	public static void broadcastToAdmins(String message)
	{
		for(Player player : Bukkit.getOnlinePlayers())
		{
			if(player.hasPermission("clearchat.admin") == true)
			{
				player.sendMessage(message);
			}
		}
	}

	public static String formatHelp(String command, String description)
	{
		return ChatColor.GOLD + "/" + command + ": " + ChatColor.GRAY + description;
	}

	public static void clearChat(String refresher, ClearChat plugin)
	{
		for(Player player : Bukkit.getOnlinePlayers())
		{
			// Ninety-nine empty messages scroll earlier chat out of each client's view.
			for(int clear= 0; clear < 99; clear++)
			{
				player.sendMessage("");
			}

			if(player.hasPermission("clearchat.admin") == true)
			{
				player.sendMessage(ChatColor.GRAY + "The chat has been refereshed by: " + refresher);
			}
		}

		Bukkit.broadcastMessage(Messages.getClearMessage(plugin));
	}
}
