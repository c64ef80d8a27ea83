package me.Seldenor.ClearChat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Keeps plugin.settings in settings.properties, in the plugin's data folder.
 */
public class SettingsFile
{
	/**
	 * Puts each key=value of the file into plugin.settings; nothing when the file is absent. Keys
	 * are never cleared, so defaults already set stay.
	 */
	public static void load(ClearChat plugin)
	{
		File file= new File(plugin.getDataFolder(), "settings.properties");

		if(file.exists() == false)
		{
			return;
		}

		Properties properties= new Properties();

		// Read as UTF-8 to match save; load(InputStream) would assume ISO-8859-1.
		try(Reader reader= new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
		{
			properties.load(reader);
		}
		catch(IOException exception)
		{
			System.out.println(Messages.getShortPrefix(plugin) + "Could not read " + file);

			// Returns before copying any key, so a failed read leaves every setting unchanged.
			return;
		}

		for(String key : properties.stringPropertyNames())
		{
			plugin.settings.put(key, properties.getProperty(key));
		}
	}

	/**
	 * Writes all of plugin.settings to the file, creating the data folder if needed.
	 */
	public static void save(ClearChat plugin)
	{
		File file= new File(plugin.getDataFolder(), "settings.properties");

		// The result is ignored; if the folder cannot be made, opening the file below fails and is
		// reported.
		plugin.getDataFolder().mkdirs();

		Properties properties= new Properties();

		properties.putAll(plugin.settings);

		// Truncates the file, so it ends up holding exactly the keys in plugin.settings.
		try(Writer writer= new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
		{
			properties.store(writer, null);
		}
		catch(IOException exception)
		{
			System.out.println(Messages.getShortPrefix(plugin) + "Could not write " + file);
		}
	}
}
