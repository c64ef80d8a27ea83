/*
 * Runs the plugin's single command handler, which clears chat and can also kick or ban an online
 * player, plus enable and disable hooks that call SettingsFile. The settings map is the shared
 * store that Messages reads and fills with defaults, so onEnable must load it before
 * Messages.setup. onCommand splits on sender type: the console path prints to System.out, and the
 * player path sends chat replies and checks permissions. Both paths pick a form by argument count,
 * call ChatUtil.clearChat after each kick or ban, and fall back to a help listing.
 */
package me.Seldenor.ClearChat;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ClearChat extends JavaPlugin 
{
	public void onEnable() 
	{
		// Messages.setup runs after SettingsFile.load(this) and only fills keys that are still
		// null, so values already in settings are kept.
		SettingsFile.load(this);
		
		Messages.setup(this);
	}
	
	public void onDisable()
	{
		SettingsFile.load(this);
		
		SettingsFile.save(this);
	}
	
	/**
	 * Key/value store shared with Messages and SettingsFile; the Messages getters read keys such
	 * as ServerName and put a default whenever a key maps to null.
	 */
	public HashMap<String, String> settings= new HashMap<String, String>();
	
	/**
	 * Returns true only when a clear, kick or ban completes; every other path returns false, which
	 * makes Bukkit also send the command's usage text. Argument forms: none clears chat, two means
	 * kick or ban with the stored reason, and more than two joins the extra words into a custom
	 * reason.
	 */
	public boolean onCommand(CommandSender sender,Command cmd,String label, String[] args)
	{
		// Console branch, also taken by command blocks and remote consoles. It replies through
		// System.out and skips the clearchat.admin, clearchat.kick and clearchat.ban checks, but a
		// target's bypass permission still blocks it.
		if(sender instanceof Player == false)
		{
			//<cchat>
			if(args.length == 0)
			{
				// The console branch never checks label, so any command routed here is handled the
				// same way.
				ChatUtil.clearChat("Console", this);

				return true;
			}
			//</cchat>
			
			//<cchat kick or ban (player)>
			if(args.length == 2)
			{
				// Bukkit.getPlayer(String) finds an online player by name, also accepting a unique
				// name prefix, and returns null when no one matches, which is the offline case
				// below.
				@SuppressWarnings("deprecation")
				Player target= Bukkit.getPlayer(args[1]);

				if(target == null)
				{
					System.out.println(Messages.getShortPrefix(this) + "The player is currently offline");

					return false;
				}

				// Compared case-insensitively; a first argument other than kick or ban skips both
				// blocks and ends at the help listing.
				if(args[0].equalsIgnoreCase("kick"))
				{
					if(target.hasPermission("clearchat.bypass.kick") == true)
					{
						System.out.println(Messages.getShortPrefix(this) + "You cannot kick that player");

						return false;
					}

					try
					{
						// The try covers both the kick and the chat clear, so an exception from
						// either one reports an unsuccessful kick and skips the notices below.
						target.kickPlayer(ChatColor.RED + "Kicked from " + Messages.getServerName(this) + "\n\n" + ChatColor.GRAY + Messages.getKickReason(this));

						ChatUtil.clearChat("Console", this);
					}
					catch(Exception exception)
					{
						System.out.println(Messages.getShortPrefix(this) + "Kick was unsuccessful");

						return false;
					}

					// Admins in game get the colored notice and the console gets a plain copy;
					// kicks are not announced to other players.
					ChatUtil.broadcastToAdmins(Messages.getPrefix(this) + target.getName() + " has been kicked - " + Messages.getKickReason(this));
					System.out.println(target.getName() + " has been kicked - " + Messages.getKickReason(this));

					return true;
				}

				if(args[0].equalsIgnoreCase("ban"))
				{
					if(target.hasPermission("clearchat.bypass.ban") == true)
					{
						System.out.println(Messages.getShortPrefix(this) + "You cannot ban that player");

						return false;
					}

					try
					{
						target.kickPlayer(ChatColor.RED + "Banned from " + Messages.getServerName(this) + "\n\n" + ChatColor.GRAY + Messages.getBanReason(this));

						// The player is kicked with the ban screen first and only then marked
						// banned, so setBanned is skipped if kickPlayer throws.
						target.setBanned(true);

						ChatUtil.clearChat("Console", this);
					}
					catch(Exception exception)
					{
						System.out.println(Messages.getShortPrefix(this) + "Ban was unsuccessful");

						return false;
					}

					// Unlike kicks, bans are broadcast to every player; target is non-null here,
					// so this overload does not return null, and it fills (reason) with the stored
					// default ban reason.
					Bukkit.broadcastMessage(Messages.getBanBroadcast(target, this));

					return true;
				}
			}
			//</cchat kick or ban (player)>
			
			//<cchat kick or ban (player) (reason)>
			else if(args.length > 2)
			{
				@SuppressWarnings("deprecation")
				Player target= Bukkit.getPlayer(args[1]);

				if(target == null)
				{
					System.out.println(Messages.getShortPrefix(this) + "The player is currently offline");

					return false;
				}

				// Joins every word after the player name, each followed by a space, e.g. args
				// kick, Bob, spam, links give the reason "spam links " with one space at the end.
				StringBuilder reason= new StringBuilder();

				for(int i= 2; i < args.length; i++) 
				{
					reason.append(args[i]).append(" ");
				}
				
				String finalreason= reason.toString();

				if(args[0].equalsIgnoreCase("kick"))
				{
					if(target.hasPermission("clearchat.bypass.kick") == true)
					{
						System.out.println(Messages.getShortPrefix(this) + "You cannot kick that player");

						return false;
					}

					try
					{
						target.kickPlayer(ChatColor.RED + "Kicked from " + Messages.getServerName(this) + "\n\n" + ChatColor.GRAY + finalreason);

						ChatUtil.clearChat("Console", this);
					}
					catch(Exception exception)
					{
						System.out.println(Messages.getShortPrefix(this) + "Kick was unsuccessful");

						return false;
					}

					ChatUtil.broadcastToAdmins(Messages.getPrefix(this) + target.getName() + " has been kicked - " + finalreason);
					System.out.println(target.getName() + " has been kicked - " + finalreason);

					return true;
				}

				if(args[0].equalsIgnoreCase("ban"))
				{
					if(target.hasPermission("clearchat.bypass.ban") == true)
					{
						System.out.println(Messages.getShortPrefix(this) + "You cannot ban that player");

						return false;
					}

					try
					{
						target.kickPlayer(ChatColor.RED + "Banned from " + Messages.getServerName(this) + "\n\n" + ChatColor.GRAY + finalreason);

						target.setBanned(true);

						ChatUtil.clearChat("Console", this);
					}
					catch(Exception exception)
					{
						System.out.println(Messages.getShortPrefix(this) + "Ban was unsuccessful");

						return false;
					}

					// This overload puts the typed reason into the template instead of the stored
					// default.
					Bukkit.broadcastMessage(Messages.getBanBroadcast(target, finalreason, this));

					return true;
				}
			}
			//</cchat kick or ban (player) (reason)>
			
			//<cchat help>
			System.out.println("");

			// Reached with exactly one argument, or when the first argument is neither kick nor
			// ban; name and version come from the plugin description.
			System.out.println("---------- " + this.getDescription().getName() + " v" + this.getDescription().getVersion() + " Help Page" + " ----------");

			System.out.println("");

			System.out.println("/" + label + ": " + "Clears chat");

			System.out.println("/" + label + " kick [player]: " + "Clears chat and kicks player");

			System.out.println("/" + label + " ban [player]: " + "Clears chat and bans player");
			
			//</cchat help>
			
			return false;
		}
		
		
		// Only the "cchat" label is handled for players; any other label returns false
		// at the end.
		if(label.equalsIgnoreCase("cchat"))
		{
			// Only players reach this point.
			Player player= (Player)sender;
			
			// Players without clearchat.admin can run no form of the command, even if they hold
			// clearchat.kick or clearchat.ban.
			if(player.hasPermission("clearchat.admin") == true)
			{
				//<cchat>
				if(args.length == 0)
				{
					ChatUtil.clearChat(player.getName(), this);

					return true;
				}
				//</cchat>
				
				//<cchat kick or ban (player)>
				if(args.length == 2)
				{
					@SuppressWarnings("deprecation")
					Player target= Bukkit.getPlayer(args[1]);

					// The offline check comes before the kick or ban permission check, so a player
					// lacking clearchat.kick still sees the offline reply for an unknown name.
					if(target == null)
					{
						player.sendMessage(Messages.getPrefix(this) + "The player is currently offline");

						return false;
					}

					if(args[0].equalsIgnoreCase("kick"))
					{
						// The sender's own permission is checked before the target's bypass
						// permission.
						if(player.hasPermission("clearchat.kick") == false)
						{
							player.sendMessage(Messages.getPrefix(this) + "You do not have enough permissions");

							return false;
						}

						if(target.hasPermission("clearchat.bypass.kick") == true)
						{
							player.sendMessage(Messages.getPrefix(this) + "You cannot kick that player");

							return false;
						}

						try
						{
							target.kickPlayer(ChatColor.RED + "Kicked from " + Messages.getServerName(this) + "\n\n" + ChatColor.GRAY + Messages.getKickReason(this));

							// The sender's name, not Console, is shown to admins as the one who
							// cleared chat.
							ChatUtil.clearChat(player.getName(), this);
						}
						catch(Exception exception)
						{
							player.sendMessage(Messages.getPrefix(this) + "Kick was unsuccessful");

							return false;
						}

						// No console line is printed on this path, unlike the console branch.
						ChatUtil.broadcastToAdmins(Messages.getPrefix(this) + target.getName() + " has been kicked - " + Messages.getKickReason(this));

						return true;
					}

					if(args[0].equalsIgnoreCase("ban"))
					{
						if(player.hasPermission("clearchat.ban") == false)
						{
							player.sendMessage(Messages.getPrefix(this) + "You do not have enough permissions");

							return false;
						}

						if(target.hasPermission("clearchat.bypass.ban") == true)
						{
							player.sendMessage(Messages.getPrefix(this) + "You cannot ban that player");

							return false;
						}

						try
						{
							target.kickPlayer(ChatColor.RED + "Banned from " + Messages.getServerName(this) + "\n\n" + ChatColor.GRAY + Messages.getBanReason(this));

							target.setBanned(true);

							ChatUtil.clearChat(player.getName(), this);
						}
						catch(Exception exception)
						{
							player.sendMessage(Messages.getPrefix(this) + "Ban was unsuccessful");

							return false;
						}

						// Same broadcast as the console ban, with the stored default reason.
						Bukkit.broadcastMessage(Messages.getBanBroadcast(target, this));

						return true;
					}
				}
				//</cchat kick or ban (player)>
				
				//<cchat kick or ban (player) (reason)>
				else if(args.length > 2)
				{
					@SuppressWarnings("deprecation")
					Player target= Bukkit.getPlayer(args[1]);

					if(target == null)
					{
						player.sendMessage(Messages.getPrefix(this) + "The player is currently offline");

						return false;
					}

					// Built the same way as the console reason, trailing space included.
					StringBuilder reason= new StringBuilder();

					for(int i= 2; i < args.length; i++) 
					{
						reason.append(args[i]).append(" ");					
					}
					
					String finalreason= reason.toString();

					if(args[0].equalsIgnoreCase("kick"))
					{
						if(player.hasPermission("clearchat.kick") == false)
						{
							player.sendMessage(Messages.getPrefix(this) + "You do not have enough permissions");

							return false;
						}

						if(target.hasPermission("clearchat.bypass.kick") == true)
						{
							player.sendMessage(Messages.getPrefix(this) + "You cannot kick that player");

							return false;
						}

						try
						{
							target.kickPlayer(ChatColor.RED + "Kicked from " + Messages.getServerName(this) + "\n\n" + ChatColor.GRAY + finalreason);

							ChatUtil.clearChat(player.getName(), this);
						}
						catch(Exception exception)
						{
							player.sendMessage(Messages.getPrefix(this) + "Kick was unsuccessful");

							return false;
						}

						ChatUtil.broadcastToAdmins(Messages.getPrefix(this) + target.getName() + " has been kicked - " + finalreason);

						return true;
					}

					if(args[0].equalsIgnoreCase("ban"))
					{
						if(player.hasPermission("clearchat.ban") == false)
						{
							player.sendMessage(Messages.getPrefix(this) + "You do not have enough permissions");

							return false;
						}

						if(target.hasPermission("clearchat.bypass.ban") == true)
						{
							player.sendMessage(Messages.getPrefix(this) + "You cannot ban that player");

							return false;
						}

						try
						{
							target.kickPlayer(ChatColor.RED + "Banned from " + Messages.getServerName(this) + "\n\n" + ChatColor.GRAY + finalreason);

							target.setBanned(true);

							ChatUtil.clearChat(player.getName(), this);
						}
						catch(Exception exception)
						{
							player.sendMessage(Messages.getPrefix(this) + "Ban was unsuccessful");

							return false;
						}

						Bukkit.broadcastMessage(Messages.getBanBroadcast(target, finalreason, this));

						return true;
					}
				}
				//</cchat kick or ban (player) (reason)>
				
				//<cchat help>
				player.sendMessage("");

				// Same entries as the console help, colored here and built with
				// ChatUtil.formatHelp.
				player.sendMessage(ChatColor.GRAY + "---------- " + ChatColor.AQUA + this.getDescription().getName() + " v" + this.getDescription().getVersion() + ChatColor.YELLOW + " Help Page" + ChatColor.GRAY + " ----------");

				player.sendMessage("");

				player.sendMessage(ChatUtil.formatHelp(label, "Clears chat"));

				player.sendMessage(ChatUtil.formatHelp(label + " kick [player]", "Clears chat and kicks player"));

				player.sendMessage(ChatUtil.formatHelp(label + " ban [player]", "Clears chat and bans player"));
				//</cchat help>
			}
			else
			{
				// This reply goes out for every argument form when the sender lacks
				// clearchat.admin; the method then returns false.
				player.sendMessage(Messages.getPrefix(this) + "You do not have enough permissions");
			}
			
		}
		
		// Reached after the player help listing, the permission refusal, or a label other than
		// cchat.
		return false;
	}
}
