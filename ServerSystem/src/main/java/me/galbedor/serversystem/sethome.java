package me.galbedor.serversystem;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /sethome <name>: stores the sender's location in homes.yml under
 * "<player name>.<home>.*", where home and delhome read it, and counts a new home in
 * "<player name>.homes".
 */
public class sethome implements CommandExecutor {
	private ServerSystem plugin;
	public sethome(ServerSystem plugin) {
		this.plugin = plugin;
	}
	File file = new File("plugins/ServerSystem", "homes.yml");
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a player can use this; any other sender gets the command's usage.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player) sender;
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.home.sethome")){
			if(args.length == 1){
				FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				String path = p.getName() + "." + args[0];
				if(!cfg.isSet(path + ".world")){
					cfg.set(p.getName() + ".homes", cfg.getInt(p.getName() + ".homes") + 1);
				}
				store(cfg, path, p.getLocation());
				try {
					cfg.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				String msg = plugin.getConfig().getString("Home.sethomeok");
				String pre = plugin.getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				msg = msg.replace("%name%", args[0]);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
			}else{
				String msg = plugin.getConfig().getString("Home.sethomewrong");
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

	/** Stores the location under path + ".world", ".x", ".y", ".z", ".yaw" and ".pitch". */
	static void store(FileConfiguration cfg, String path, Location loc) {
		cfg.set(path + ".world", loc.getWorld().getName());
		cfg.set(path + ".x", loc.getX());
		cfg.set(path + ".y", loc.getY());
		cfg.set(path + ".z", loc.getZ());
		cfg.set(path + ".yaw", (double) loc.getYaw());
		cfg.set(path + ".pitch", (double) loc.getPitch());
	}
}
