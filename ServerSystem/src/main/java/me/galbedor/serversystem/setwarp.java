package me.galbedor.serversystem;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /setwarp <name>: stores the sender's location in warps.yml under the paths warp and
 * delwarp read, "<warp>..world", "<warp>..x" and so on.
 */
public class setwarp implements CommandExecutor {
	private ServerSystem plugin;
	public setwarp(ServerSystem plugin) {
		this.plugin = plugin;
	}
	File file = new File("plugins/ServerSystem", "warps.yml");
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a player can use this; any other sender gets the command's usage.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player) sender;
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.warp.setwarp")){
			if(args.length == 1){
				FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				// The warp's part of the path is followed by an empty part: "<warp>..world".
				sethome.store(cfg, args[0] + ".", p.getLocation());
				try {
					cfg.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				String msg = plugin.getConfig().getString("Warp-System.setwarpok");
				String pre = plugin.getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				msg = msg.replace("%name%", args[0]);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			}else{
				String msg = plugin.getConfig().getString("Warp-System.setwarpwrong");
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
