/*
 * Deletes one of the calling player's named homes from plugins/ServerSystem/homes.yml, where each
 * home sits under <player name>.<home name> beside a <player name>.homes counter. A lone "?"
 * argument shows a help template instead, gated by ServerSystem.help, and any other argument count
 * gets the usage template. The file is reloaded before the lookup so homes written since this
 * executor was built are seen, and it is saved right after the removal.
 */
package me.galbedor.serversystem;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class delhome implements CommandExecutor {
	private ServerSystem plugin;
	File file = new File("plugins/ServerSystem/", "homes.yml");
	/**
	 * Shared by every call of this executor and reloaded before each lookup, since other commands
	 * may have written homes.yml in the meantime.
	 */
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	public delhome(ServerSystem plugin) {
		this.plugin = plugin;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a player can use this; any other sender gets the command's usage.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player) sender;
		// One permission covers both the help text and the deletion; the help text also needs
		// ServerSystem.help.
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.home.delhome")) {
			if(args.length == 1) {
				// The "?" test, in any case, runs before the lookup, so that word is always taken
				// as a help request, never as a home name.
				if(args[0].equalsIgnoreCase("?")) {
					if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.help")) {
						String msg = plugin.getConfig().getString("Home.delhome?");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						return true;
					}
					else {
						String msg = plugin.getConfig().getString("Config.noperm");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						return true;
					}
				}
				else {
					try {
						// A failed load is only printed, and the lookup then uses whatever cfg
						// already holds.
						cfg.load(file);
					} catch (IOException | InvalidConfigurationException e1) {
						e1.printStackTrace();
					}
					// Homes are keyed by the player's current name, so the lookup only finds homes
					// stored under that exact name.
					if(!cfg.isSet(p.getName()+"."+args[0])) {
						String msg = plugin.getConfig().getString("Home.delhomeerr");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						msg = msg.replace("%name%", args[0]);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						return true;
					}
					else {
						// The counter drops by one and the entry is removed in memory, e.g. homes
						// 2 becomes 1; the single save below writes both changes together.
						cfg.set(p.getName()+".homes", cfg.getInt(p.getName()+".homes")-1);
						cfg.set(p.getName()+"."+args[0], null);
						try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						String msg = plugin.getConfig().getString("Home.delhomeok");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						msg = msg.replace("%name%", args[0]);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						return true;
					}
				}
			}
			else {
				String msg = plugin.getConfig().getString("Home.delhomewrong");
				String pre = plugin.getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				return true;
			}
		}
		else {
			String msg = plugin.getConfig().getString("Config.noperm");
			String pre = plugin.getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			return true;
		}
	}
}
