/*
 * Deletes a named warp, stored as a top-level section of plugins/ServerSystem/warps.yml, for any
 * command sender holding ServerSystem.warp.delwarp, so the console can use it as well as players.
 * A lone "?" argument shows a help template, gated by ServerSystem.help; one name removes that
 * warp and saves the file; any other argument count gets the usage template. Replies use the
 * plugin's config templates with the Config.PluginPrefix prefix and & colour codes.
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

public class delwarp implements CommandExecutor {
	private ServerSystem plugin;
	File file = new File("plugins/ServerSystem/", "warps.yml");
	/**
	 * Loaded once when this executor is built, and reloaded before each lookup so warps set
	 * since then are found.
	 */
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	public delwarp(ServerSystem plugin) {
		this.plugin = plugin;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The sender is kept as a plain CommandSender so the console is accepted too; its name
		// then fills %player% in the replies.
		CommandSender p = sender;
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.warp.delwarp")) {
			if(args.length == 1) {
				// Checked before any lookup, so "?" in any case always means help and is never
				// taken as a warp name.
				if(args[0].equalsIgnoreCase("?")) {
					if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.help")) {
						String msg = plugin.getConfig().getString("Warp-System.delwarp?");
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
						// A failed load is only printed, and the check below then uses whatever
						// cfg already holds.
						cfg.load(file);
					} catch (IOException | InvalidConfigurationException e) {
						e.printStackTrace();
					}
					// The warp counts as present only when the key built here is set; otherwise
					// the sender gets the delwarperr template and nothing is changed.
					if(!cfg.isSet(args[0]+"."+".world")) {
						String msg = plugin.getConfig().getString("Warp-System.delwarperr");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						msg = msg.replace("%name%", args[0]);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						return true;
					}
					else {
						// Nulling the top-level key drops the warp's whole section in memory; the
						// file on disk changes only with the save below.
						cfg.set(args[0], null);
						try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						String msg = plugin.getConfig().getString("Warp-System.delwarpok");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						msg = msg.replace("%name%", args[0]);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						return true;
					}
				}
			}
			else {
				// Zero or several arguments get the usage template instead of a deletion.
				String msg = plugin.getConfig().getString("Warp-System.delwarpwrong");
				String pre = plugin.getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				return true;
			}
		}
		else {
			// Without the delwarp permission neither the help text nor the deletion is reachable.
			String msg = plugin.getConfig().getString("Config.noperm");
			String pre = plugin.getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			return true;
		}
	}
}
