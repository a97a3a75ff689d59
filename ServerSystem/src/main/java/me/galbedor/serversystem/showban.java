/*
 * Tells a sender with the showban permission whether a named player is flagged as banned in
 * bans.yml, and if so who banned them and why. The handler reloads the file on every call, so it
 * sees changes saved by other commands or made by hand since construction. It then picks one reply
 * from the plugin config and translates its & colour codes.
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

public class showban implements CommandExecutor{

	private ServerSystem plugin;
	/**
	 * Relative path, so bans.yml is looked up under plugins/ServerSystem in the server's working
	 * directory; it is first read when this executor is constructed.
	 */
	File file = new File("plugins/ServerSystem", "bans.yml");
	FileConfiguration ban = YamlConfiguration.loadConfiguration(file);

	
	
	public showban(ServerSystem plugin){
		this.plugin = plugin;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		CommandSender p = sender;
		
	
		
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.ban.showban")){
			if(args.length == 1){
				String target = args[0];
				try {
					// The reload comes before the lookup. A failed load is only printed, and the
					// lookup then uses whatever the config already held.
					ban.load(file);
				} catch (IOException | InvalidConfigurationException e) {
					e.printStackTrace();
				}
				
				// Asking about yourself gets the noownshowban reply. The comparison is
				// case-sensitive, so "steve" typed by "Steve" is looked up normally.
				if(!target.equals(p.getName())){

					// A missing key reads as false, so a name never banned gets the notbanned
					// reply. For example, target "Alex" reads the key "Alex.banned".
					boolean isbanned = ban.getBoolean(target+".banned");
						if (isbanned){
							String von = ban.getString(target+".von");
							String reason = ban.getString(target+".wegen");
							String msg = plugin.getConfig().getString("Ban-System.showbanformat");
							// %newline% lets a one-line config value span several chat lines.
							// Unlike the other replies, this format gets no plugin prefix.
							msg = msg.replace("%newline%", "\n");
							msg = msg.replace("%bannedplayer%", target);
							msg = msg.replace("%von%", von);
							msg = msg.replace("%grund%", reason);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
						}else {
							String msg = plugin.getConfig().getString("Ban-System.notbanned");
							String pre = plugin.getConfig().getString("Config.PluginPrefix");
							// %player% is filled with the sender's name, not the target's.
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						}	
					
				}else{
					String msg = plugin.getConfig().getString("Ban-System.noownshowban");
					String pre = plugin.getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					
				}
			}else{
				String msg = plugin.getConfig().getString("Ban-System.showbanwrong");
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
		
		
		
		
		
		// Every branch returns true, so Bukkit never prints the usage text; all feedback comes
		// from the config messages.
		return true;
	}

}
