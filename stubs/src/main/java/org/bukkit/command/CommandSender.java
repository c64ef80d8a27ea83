package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API: whoever typed a command.
 */
public interface CommandSender
{
}
