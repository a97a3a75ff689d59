/*
 * Teleports a player to one of their named homes, read from homes.yml under the path <player
 * name>.<home name>, with world, x, y, z, yaw and pitch entries beneath it. The executor keeps one
 * YAML object for that file. It is filled when the executor is built and reloaded from disk before
 * every lookup, so edits made to the file since then are picked up. Every reply is a template from
 * the plugin config, prefixed with Config.PluginPrefix, with & color codes translated.
 */
package me.galbedor.serversystem;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /home <name>: teleports the sending player to a home stored under their own name in
 * homes.yml, or shows help for "?". Returns true, so Bukkit shows no usage text, except to a sender
 * that is not a player.
 */
public class home implements CommandExecutor{
	/**
	 * Used here only to read message templates from the plugin's main config; permission checks go
	 * through ServerSystem.getInstance() instead.
	 */
	private ServerSystem plugin;
	public home(ServerSystem plugin){
		this.plugin = plugin;
	}
	/**
	 * The path is relative, so it resolves against the server's working directory.
	 */
	File file = new File("plugins/ServerSystem", "homes.yml");
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The cast requires the sender to be a Player; any other sender gets the command's usage.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player) sender;
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.home.home")){
			// Exactly one argument is required; zero or several arguments fall through to the
			// Home.homewrong message.
			if(args.length == 1){
				if(args[0].equalsIgnoreCase("?")){
					if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.help")){
						String msg = plugin.getConfig().getString("Home.home?");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
					}else{
						String msg = plugin.getConfig().getString("Config.noperm");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
					}
				}else{
					// If reading fails, the stack trace is printed and the lookup still runs
					// against whatever cfg holds.
					try {
						cfg.load(file);
					} catch (IOException | InvalidConfigurationException e) {
						e.printStackTrace();
					}
							// Only the world key is tested. A home that has a world but lacks
							// coordinates reads them as 0.0, since getDouble defaults to 0. For
							// example, /home base sent by Steve checks Steve.base.world.
							if(cfg.isSet(p.getName() + "." + args[0] + ".world")){
								String world = cfg.getString(p.getName() + "." + args[0] + ".world");
								double x = cfg.getDouble(p.getName() + "." + args[0] + ".x");
								double y = cfg.getDouble(p.getName() + "." + args[0] + ".y");
								double z = cfg.getDouble(p.getName() + "." + args[0] + ".z");
								double yaw = cfg.getDouble(p.getName() + "." + args[0] + ".yaw");
								double pitch = cfg.getDouble(p.getName() + "." + args[0] + ".pitch");
								// Yaw and pitch are stored as doubles and narrowed to float, the
								// type Location uses for them.
								Location loc = new Location(Bukkit.getWorld(world), x, y, z);
								loc.setPitch((float) pitch);
								loc.setYaw((float) yaw);
								p.teleport(loc);
								String msg = plugin.getConfig().getString("Home.homemsg");
								String pre = plugin.getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								// %name% is the home name exactly as the player typed it.
								msg = msg.replace("%name%", args[0]);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
							}else{
								String msg = plugin.getConfig().getString("Home.homeerr");
								String pre = plugin.getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								msg = msg.replace("%name%", args[0]);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
							}
				}
			}else{
				String msg = plugin.getConfig().getString("Home.homewrong");
				String pre = plugin.getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
			}
		}else{
			String msg = plugin.getConfig().getString("Config.noperm");
			String pre = plugin.getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
		}
		return true;
	}
}
