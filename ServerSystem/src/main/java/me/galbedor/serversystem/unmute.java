/*
 * Clears a player's mute flag in mutes.yml for a sender with the unmute permission. The handler
 * reloads the file, reads target.muted, sets it to false when it is true and saves. Every other
 * case answers with a prefixed config message. This executor holds its own FileConfiguration for
 * mutes.yml and rereads it on each call rather than trusting the copy loaded at construction.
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

public class unmute implements CommandExecutor {

	private ServerSystem plugin;
	/**
	 * Resolved relative to the server's working directory and first read when the executor is
	 * built.
	 */
	File file = new File("plugins/ServerSystem", "mutes.yml");
	FileConfiguration mute = YamlConfiguration.loadConfiguration(file);
	
	

	
	
	public unmute(ServerSystem plugin){
		this.plugin = plugin;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		CommandSender p = sender;
		
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.mute.unmute")){
			if(args.length == 1){
				String target = args[0];
				// Unmuting yourself is refused with noownunmute. The name check is case-sensitive.
				if(!target.equals(p.getName())){
					try {
						// Reloading just before the read-modify-save means the save keeps entries
						// written elsewhere since construction.
						mute.load(file);
					} catch (IOException | InvalidConfigurationException e) {
						e.printStackTrace();
					}
					boolean ismuted = mute.getBoolean(target+".muted");
					if(ismuted){
						
						// Only the muted key is changed. Other keys under the target's name stay
						// in the file.
						mute.set(target+".muted", false);
						try {
							mute.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// This confirmation is fixed in the code with a § colour code rather than
						// read from the config.
						p.sendMessage("§aDu hast den Spieler "+target+" entmuted");
					}else{
						String msg = plugin.getConfig().getString("Mute-System.notmuted");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						// Unknown names also get notmuted, since a missing flag reads as false.
						// %player% is the sender's name.
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}
					
					
				}else{
					String msg = plugin.getConfig().getString("Mute-System.noownunmute");
					String pre = plugin.getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				}
				
			}else{
				String msg = plugin.getConfig().getString("Mute-System.unmutewrong");
				String pre = plugin.getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			}
			
		}else{
			String msg = plugin.getConfig().getString("Config.noperm");
			String pre = plugin.getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
		}
		
		
		
		
		return true;
	}

}
