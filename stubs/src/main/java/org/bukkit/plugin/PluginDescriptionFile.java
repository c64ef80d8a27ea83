package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server API: what a plug-in's plugin.yml says of it.
 */
public class PluginDescriptionFile
{
	private final Map<?, ?> map;

	public PluginDescriptionFile(InputStream stream)
	{
		map= (Map<?, ?>)new Yaml().load(stream);
	}

	public String getName()
	{
		// Missing keys give "null"; Bukkit rejects such files.
		return String.valueOf(map.get("name"));
	}

	public String getVersion()
	{
		return String.valueOf(map.get("version"));
	}

	public String getMain()
	{
		return String.valueOf(map.get("main"));
	}

	public Map<?, ?> getCommands()
	{
		return (Map<?, ?>)map.get("commands");
	}
}
