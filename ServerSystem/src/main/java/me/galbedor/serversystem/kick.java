/*
 * Kicks an online player by name with a configurable, colored kick text. It works from the console
 * as well as in game, because the sender is never cast to Player.
 */
package me.galbedor.serversystem;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /kick <player> [reason]: kicks an online player, or shows help for "?". The kick text,
 * with the words after the name as %grund%, goes to the target as the kick reason, and the sender
 * gets no confirmation.
 */
public class kick implements CommandExecutor {
	private ServerSystem plugin;
	public kick(ServerSystem plugin){
		this.plugin = plugin;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		CommandSender p = sender;
		// The target is resolved before the permission check. With no arguments there is no name
		// to look up, so target stays null.
		Player target = args.length > 0 ? Bukkit.getPlayer(args[0]) : null;
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.kick")){
			// Any argument count from one upward is accepted; zero arguments send
			// Config.kickwrong.
			if(args.length >= 1){
				if(args[0].equalsIgnoreCase("?")){
					if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.help")){
						String msg = plugin.getConfig().getString("Config.kick?");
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
					if(!(target == null)){
						String grund = "";
						// Each word after the name is appended with a trailing space. For args
						// [Steve, too, loud], grund is "too loud ". With only a name, grund stays
						// empty.
						for(int i = 1; i < args.length; i++){
							grund += args[i] + " ";
						}
						String msg = plugin.getConfig().getString("Config.kickmsg");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						// %name% is the name as typed, not the matched player's name.
						msg = msg.replace("%name%", args[0]);
						msg = msg.replace("%grund%", grund);
						
						// The prefix becomes part of the kick text the target sees when
						// disconnected.
						target.kickPlayer(ChatColor.translateAlternateColorCodes('&', pre + msg));
						return true;
					}else{
						String msg = plugin.getConfig().getString("Config.kicknotonline");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						msg = msg.replace("%name%", args[0]);
						
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));					}
				}
			}else{
				String msg = plugin.getConfig().getString("Config.kickwrong");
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
