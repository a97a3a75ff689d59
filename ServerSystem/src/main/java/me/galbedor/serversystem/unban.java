/*
 * Clears a player's ban flag in bans.yml for a sender with the unban permission. The handler
 * reloads the file, reads target.banned, sets it to false when it is true and saves. Every other
 * case answers with a prefixed config message. This executor keeps its own FileConfiguration for
 * the same file, separate from the showban one.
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

public class unban implements CommandExecutor {

	private ServerSystem plugin;
	/**
	 * Resolved relative to the server's working directory and first read when the executor is
	 * built.
	 */
	File file = new File("plugins/ServerSystem", "bans.yml");
	FileConfiguration ban = YamlConfiguration.loadConfiguration(file);
	
	

	
	
	public unban(ServerSystem plugin){
		this.plugin = plugin;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		CommandSender p = sender;
		
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.ban.unban")){
			if(args.length == 1){
				String target = args[0];
				// Unbanning yourself is refused with noownunban. The name check is case-sensitive.
				if(!target.equals(p.getName())){
					try {
						// The reload comes right before the read-modify-save. The save then writes
						// the file's current content plus this one change, not the state captured
						// at construction.
						ban.load(file);
					} catch (IOException | InvalidConfigurationException e) {
						e.printStackTrace();
					}
					boolean isbanned = ban.getBoolean(target+".banned");
					if(isbanned){
						
						// Only the banned key is changed. Any other keys stored under the target's
						// name stay in the file.
						ban.set(target+".banned", false);
						try {
							ban.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// This confirmation is fixed in the code with a § colour code, not taken
						// from the config.
						p.sendMessage("§aDu hast den Spieler "+target+" entbannt");
					}else{
						String msg = plugin.getConfig().getString("Ban-System.notbanned");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						// Names with no entry also land here, because a missing flag reads as
						// false.
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}
					
					
				}else{
					String msg = plugin.getConfig().getString("Ban-System.noownunban");
					String pre = plugin.getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				}
				
			}else{
				String msg = plugin.getConfig().getString("Ban-System.unbanwrong");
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
