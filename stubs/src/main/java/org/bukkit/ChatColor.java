package org.bukkit;

/**
 * Stand-in for the Bukkit server API: the chat colours the plug-in uses, each written as the
 * game's chat code.
 */
public enum ChatColor
{
	AQUA('b'),
	DARK_GRAY('8'),
	GOLD('6'),
	GRAY('7'),
	RED('c'),
	YELLOW('e');

	private final char code;

	private ChatColor(char code)
	{
		this.code= code;
	}

	@Override
	public String toString()
	{
		return "\u00A7" + code;
	}
}
