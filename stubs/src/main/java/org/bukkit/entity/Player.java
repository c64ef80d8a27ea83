package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit server API: an online player.
 */
public interface Player extends CommandSender
{
	public String getName();

	public boolean hasPermission(String name);

	public void sendMessage(String message);

	public void kickPlayer(String message);

	public void setBanned(boolean banned);
}
