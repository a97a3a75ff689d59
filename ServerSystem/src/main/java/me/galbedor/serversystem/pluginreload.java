/*
 * Handles a command that disables and then re-enables a plugin chosen by name, and answers the
 * sender with messages read from this plugin's config. The argument "this" reloads the config and
 * then cycles this plugin itself. Any other name cycles that plugin, but is refused when it names
 * this plugin. A wrong argument count, an unknown name and a missing permission each get their own
 * config message. Every reply is the configured prefix followed by the message, with %player% (and
 * %plugin% where relevant) filled in and '&' color codes translated. The method returns true on
 * every path, so Bukkit never prints the command's usage text.
 */
package me.galbedor.serversystem;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class pluginreload implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		CommandSender p = sender;
		
		// Any kind of sender may run this, including the console, because no cast to Player is
		// made; the permission check itself is left to ServerSystem.
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.pluginreload"))
		{
			if(args.length == 1)
			{
				if(args[0].equalsIgnoreCase("this"))
				{
					//ServerSystem
					ServerSystem.getInstance().reloadConfig();
					
					// The plugin is looked up by its registered name, and that same handle is
					// disabled, enabled and named in the reply below.
					Plugin pl = Bukkit.getPluginManager().getPlugin("ServerSystem");
					
					// Disable and enable run back to back in this one call, so the plugin's
					// shutdown and startup hooks both run before the reply is read from the
					// config.
					Bukkit.getPluginManager().disablePlugin(pl);
					Bukkit.getPluginManager().enablePlugin(pl);
					
					String msg = ServerSystem.getInstance().getConfig().getString("Pluginreload.reloadok");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					msg = msg.replace("%plugin%", pl.getName());
					
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					
				}
				else
				{
					if(Bukkit.getPluginManager().getPlugin(args[0]) != null)
					{
						Plugin pl = Bukkit.getPluginManager().getPlugin(args[0]);
						// A name that resolves to this plugin is refused here, so this plugin can
						// only be cycled through the "this" branch, which also reloads its config
						// first.
						if(pl.getName().equals("ServerSystem") == false)
						{
							//reload the named plugin
							
							Bukkit.getPluginManager().disablePlugin(pl);
							Bukkit.getPluginManager().enablePlugin(pl);
							
							String msg = ServerSystem.getInstance().getConfig().getString("Pluginreload.reloadok");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							msg = msg.replace("%plugin%", pl.getName());
							
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						}
						else
						{
							//own plugin must be reloaded via "this"
							
							String msg = ServerSystem.getInstance().getConfig().getString("Pluginreload.noownreload");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						}
					}
					else
					{
						//plugin not exist
						
						String msg = ServerSystem.getInstance().getConfig().getString("Pluginreload.noplugin");
						String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}
				}
			}
			else
			{
				String msg = ServerSystem.getInstance().getConfig().getString("Pluginreload.wrong");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			}
		}
		else
		{
			String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
			String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
		}
		
		return true;
	}
	

}
