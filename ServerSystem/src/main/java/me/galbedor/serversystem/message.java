/*
 * Sends a private message from any sender, player or console, to an online player. Delivery
 * happens only if that player's msg entry in playerinfos.yml is true. The file is held in one YAML
 * object per executor and reloaded from disk before each delivery. The recipient gets the
 * MSG.msgget template with the text filled in, and the sender then gets MSG.msgok. Every other
 * outcome sends the sender a single error template.
 */
package me.galbedor.serversystem;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;

public class message implements CommandExecutor{
	private ServerSystem plugin;
	public message(ServerSystem plugin){
		this.plugin = plugin;
	}
	/**
	 * The path is relative, so it resolves against the server's working directory.
	 */
	File file = new File("plugins/ServerSystem", "playerinfos.yml");
	FileConfiguration playerInfos = YamlConfiguration.loadConfiguration(file);
	@EventHandler(priority = EventPriority.HIGHEST)
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		CommandSender p = sender;
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.msg")){
			if(args.length == 0){
				String msg = plugin.getConfig().getString("MSG.msgwrong");
				String pre = plugin.getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
			}else if(args.length >= 2){
				Player target = Bukkit.getPlayer(args[0]);
				if(!(target == null)){
					// Compares the sender with the resolved player by reference, so a player
					// naming themselves gets MSG.noownmsg. A console sender never matches.
					if(!(p == Bukkit.getPlayer(args[0]))){
						try {
							playerInfos.load(file);
						} catch (IOException | InvalidConfigurationException e) {
							e.printStackTrace();
						}
						// getBoolean returns false for a missing key, so a player with no entry in
						// the file receives no private messages.
						if(playerInfos.getBoolean(target.getName() + ".msg")){
							String text = "";
							// Each word after the name is followed by a space. For example, [Alex,
							// hi, there] gives "hi there ".
							for(int i = 1; i < args.length; i++){
								text += args[i] + " ";
							}
							String msg = plugin.getConfig().getString("MSG.msgget");
							String pre = plugin.getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							// Replacement order matters. %player% is filled before the text is
							// inserted, so %player% typed in a message stays literal. %newline%
							// and & color codes typed by the sender still take effect, because
							// they are processed after insertion.
							msg = msg.replace("%nachricht%", text);
							msg = msg.replace("%newline%", "\n");
							
							target.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
							// The confirmation goes to the sender only after delivery, and
							// %player% here is the sender's own name.
							msg = plugin.getConfig().getString("MSG.msgok");
							pre = plugin.getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
						}else{
							String msg = plugin.getConfig().getString("Settings.playermsgoff");
							String pre = plugin.getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
						}						
					}else{
						String msg = plugin.getConfig().getString("MSG.noownmsg");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
					}
				}else{
					String msg = plugin.getConfig().getString("MSG.msgerr");
					String pre = plugin.getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
				}
			}else{
				String msg = plugin.getConfig().getString("MSG.msgwrong");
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
