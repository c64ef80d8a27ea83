package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API: the command that was typed. The plug-in reads only the label
 * that comes with it.
 */
public class Command
{
}
