package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Bukkit server API: the base of a plug-in, which the server gives its
 * description and data folder before it enables it.
 */
public abstract class JavaPlugin
{
	private PluginDescriptionFile description;

	private File dataFolder;

	public void init(PluginDescriptionFile description, File dataFolder)
	{
		this.description= description;
		this.dataFolder= dataFolder;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}
}
