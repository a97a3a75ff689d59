/*
 * Teleports a player to a named warp stored in warps.yml. Non-player senders get false back, so
 * Bukkit shows the command usage. With one argument, "?" shows the help text if the player also
 * holds the help permission. Any other argument is treated as a warp name: the file is reloaded,
 * and if the warp exists a Location is built from its stored world, coordinates and facing, and
 * the player is teleported there. All replies are prefixed config messages with & colour codes
 * translated.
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

public class warp implements CommandExecutor{

	private ServerSystem plugin;
	File file = new File("plugins/ServerSystem", "warps.yml");
	/**
	 * Rereading this file before each warp lookup means warps saved after construction are found.
	 */
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

	

	public warp(ServerSystem plugin){
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a player can use this; any other sender gets the command's usage.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player) sender;
		// These are declared here but only assigned in the branch where the warp exists.
		double x,y,z,yaw,pitch;
		String world;
		
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.warp.use")){
			if(args.length == 1){
				// "?" is matched before any lookup, so a warp stored under that name can't be
				// reached through this command.
				if(args[0].equalsIgnoreCase("?")){
					if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.help")){
						String msg = plugin.getConfig().getString("Warp-System.warp?");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}else{
						String msg = plugin.getConfig().getString("Config.noperm");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						
					}
					
					
				}else{
					try {
						// A failed load is only printed, and the lookup then uses the config as
						// last loaded.
						cfg.load(file);
					} catch (IOException | InvalidConfigurationException e) {
						e.printStackTrace();
					}
					// Whether a warp exists is decided by its world key alone. If a coordinate is
					// missing, getDouble reads it as 0.0.
					if(!cfg.isSet(args[0]+"."+".world")){
						String msg = plugin.getConfig().getString("Warp-System.warperr");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						msg = msg.replace("%warp%", args[0]);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}else{
						world = cfg.getString(args[0]+"."+".world");
						x = cfg.getDouble(args[0]+"."+".x");
						y = cfg.getDouble(args[0]+"."+".y");
						z = cfg.getDouble(args[0]+"."+".z");
						yaw = cfg.getDouble(args[0]+"."+".yaw");
						pitch = cfg.getDouble(args[0]+"."+".pitch");
						// The world is looked up by name among the server's loaded worlds.
						Location loc = new Location(Bukkit.getWorld(world), x, y ,z);
						// This constructor leaves yaw and pitch at zero, so they are set
						// afterwards, narrowed from double because Location stores them as floats.
						loc.setPitch((float)pitch);
						loc.setYaw((float)yaw);
						p.teleport(loc);
						String msg = plugin.getConfig().getString("Warp-System.warpmsg");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						// %warp% shows the name exactly as the player typed it.
						msg = msg.replace("%warp%", args[0]);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}
						
					}
				}else{
					// Zero arguments or more than one get the warpwrong usage message.
					String msg = plugin.getConfig().getString("Warp-System.warpwrong");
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
	
	
	
	
		
		// Only the non-player check returns false; every other path reports through its own
		// message.
		return true;
	}

}
