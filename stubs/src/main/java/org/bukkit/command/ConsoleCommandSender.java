package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API: the server console as the sender of a command.
 */
public interface ConsoleCommandSender extends CommandSender
{
}
