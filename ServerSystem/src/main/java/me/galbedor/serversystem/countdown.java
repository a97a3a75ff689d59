/*
 * Handles a player command that manages named countdown entries kept in
 * plugins/ServerSystem/countdowns.yml, each under Countdown2.<name> with time, brtype and command
 * keys, beside a running count at Countdown.number. With no arguments it opens a nine-slot menu
 * listing the entries as clock items; with two arguments it removes or shows one entry; with five
 * or more it adds one. Each branch reloads the file into the shared cd field before reading it,
 * and the add and remove branches save right after changing it. Replies come from templates in the
 * plugin config, prefixed with Config.PluginPrefix and colour-translated from & codes.
 */
package me.galbedor.serversystem;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class countdown implements CommandExecutor {
	/**
	 * Supplies the message templates; permission checks go through ServerSystem.getInstance()
	 * instead.
	 */
	private ServerSystem plugin;
	public countdown(ServerSystem plugin) {
		this.plugin = plugin;
	}
	/**
	 * Field initialisers run in textual order before the constructor body, so file is set before
	 * cd is loaded from it on the next line; swapping the two would hand null to
	 * loadConfiguration.
	 */
	File file = new File("plugins/ServerSystem", "countdowns.yml");
	/**
	 * One configuration object is shared by every call of this executor, which is why each branch
	 * reloads it before trusting its contents.
	 */
	FileConfiguration cd = YamlConfiguration.loadConfiguration(file);
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a player can use this; any other sender gets the command's usage.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player) sender;
		// Either permission opens the menu, but the two-argument and five-argument branches check
		// ServerSystem.countdown.set again, so a player with only ServerSystem.countdown can view
		// entries and nothing more.
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.countdown")||ServerSystem.getInstance().hasPermission(p, "ServerSystem.countdown.set")) {
			if(args.length == 0) {
				try {
					// A failed load is only printed, and the check below then runs on whatever cd
					// already holds.
					cd.load(file);
				} catch (IOException | InvalidConfigurationException e) {
					e.printStackTrace();
				}
				// Without a Countdown2 section there is nothing to list, so the player gets the
				// notset template and no menu opens.
				if(!cd.isSet("Countdown2")) {
					String msg = plugin.getConfig().getString("Countdown.notset");
					String pre = plugin.getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					return true;
				}
				// Layout: filler panes in slots 0, 1, 6 and 7, the cancel block in slot 8, and
				// entries from slot 2 onward.
				Inventory inv = Bukkit.createInventory(null, 9, "Countdown");
				ItemStack is0 = new ItemStack(Material.STAINED_GLASS_PANE);
				ItemMeta meta0 = is0.getItemMeta();
				// A single space as display name hides the pane's default item name in the menu.
				meta0.setDisplayName(" ");
				is0.setItemMeta(meta0);
				ItemStack is1 = new ItemStack(Material.REDSTONE_BLOCK);
				ItemMeta meta1 = is1.getItemMeta();
				meta1.setDisplayName("§cAbbrechen");
				is1.setItemMeta(meta1);
				inv.setItem(0, is0);
				inv.setItem(1, is0);
				inv.setItem(6, is0);
				inv.setItem(7, is0);
				inv.setItem(8, is1);
				// The add branch refuses once Countdown.number reaches 4, so entries created
				// through it fit in slots 2 to 5.
				int slot = 2;
				// getKeys(false) yields only the direct children of Countdown2, which are the
				// entry names.
				for (String name : cd.getConfigurationSection("Countdown2").getKeys(false)) {
					int time = cd.getInt("Countdown2."+name+".time");
					String brtype = cd.getString("Countdown2."+name+".brtype");
					String command = cd.getString("Countdown2."+name+".command");
					ItemStack is = new ItemStack(Material.WATCH);
					ItemMeta meta = is.getItemMeta();
					meta.setDisplayName(name);
					// A missing time reads as 0, and a missing brtype or command appears as the
					// text null after concatenation.
					meta.setLore(Arrays.asList(new String[] {"Zeit: "+time,"Broadcast: "+brtype,"Command: "+command}));
					is.setItemMeta(meta);
					inv.setItem(slot, is);
					slot++;
				}
				
				
				
				p.openInventory(inv);
			}
			else if(args.length == 2) {
				// Both two-argument subcommands change or reveal entry details, so they need the
				// set permission.
				if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.countdown.set")) {
					if(args[0].equalsIgnoreCase("remove")) {
						try {
							cd.load(file);
						} catch (IOException | InvalidConfigurationException e) {
							e.printStackTrace();
						}
						// An entry counts as existing only when its time key is set, the same test
						// the add branch uses to reject duplicates.
						if(cd.isSet("Countdown2."+args[1]+".time")) {
							// Nulling the entry path drops all three keys at once, and the counter
							// drops by one, e.g. 4 to 3, which lets the add branch accept a new
							// entry again.
							cd.set("Countdown2."+args[1], null);
							cd.set("Countdown.number", cd.getInt("Countdown.number")-1);
							try {
								cd.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							String msg = plugin.getConfig().getString("Countdown.removed");
							String pre = plugin.getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							msg = msg.replace("%name%", args[1]);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						}
						else {
							String msg = plugin.getConfig().getString("Countdown.nocd");
							String pre = plugin.getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							msg = msg.replace("%name%", args[1]);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						}
					}
					else if(args[0].equalsIgnoreCase("show")) {
						try {
							cd.load(file);
						} catch (IOException | InvalidConfigurationException e) {
							e.printStackTrace();
						}
						if(cd.isSet("Countdown2."+args[1]+".time")) {
							String name = args[1];
							int time = cd.getInt("Countdown2."+args[1]+".time");
							String brtype = cd.getString("Countdown2."+args[1]+".brtype");
							String command = cd.getString("Countdown2."+args[1]+".command");
							String msg = plugin.getConfig().getString("Countdown.show");
							String pre = plugin.getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%name%", name);
							// Concatenating with an empty string turns the stored int into text
							// for replace.
							msg = msg.replace("%time%", time+"");
							msg = msg.replace("%broadcast%", brtype);
							msg = msg.replace("%command%", command);
							// Replacing %newline% with a line break lets a single template span
							// several chat lines.
							msg = msg.replace("%newline%", "\n");
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						}
						else {
							String msg = plugin.getConfig().getString("Countdown.nocd");
							String pre = plugin.getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							msg = msg.replace("%name%", args[1]);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						}
					}
					else {
						String msg = plugin.getConfig().getString("Countdown.wrong");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}
				}
				else {
					String msg = plugin.getConfig().getString("Config.noperm");
					String pre = plugin.getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				}
			}
			else if(args.length >= 5) {
				if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.countdown.set")) {
					if(args[0].equalsIgnoreCase("add")) {
						try {
							cd.load(file);
						} catch (IOException | InvalidConfigurationException e) {
							e.printStackTrace();
						}
						// A missing counter reads as 0 here, so the first add passes; with a
						// counter of 3 the add passes and raises it to 4, and the next add is
						// refused.
						if(cd.getInt("Countdown.number") < 4) {
							// The broadcast type must match one of the two values exactly, case
							// included.
							if(args[3].equals("Server-Broadcast")||args[3].equals("Client-Broadcast")) {
								if(!cd.isSet("Countdown2."+args[1]+".time")) {
									// The time argument must be an integer, else the sender gets the
									// usage message.
									if(!money.isNumeric(args[2], p, plugin.getConfig().getString("Config.PluginPrefix"), plugin.getConfig().getString("Countdown.wrong"))) {
										return true;
									}
									// Joins every word from index 4 on, each followed by a space,
									// so "say hi" is stored as "say hi " with a trailing space.
									String cmds = "";
									for(int i = 4; i < args.length; i++) {
										cmds+=args[i]+" ";
									}
									// The first entry starts the counter at 1; later ones raise it
									// by one.
									if(!cd.isSet("Countdown.number")) {
										cd.set("Countdown.number", 1);
									}
									else {
										cd.set("Countdown.number", cd.getInt("Countdown.number")+1);
									}
									// args[2] has already passed the numeric check above, so it is
									// parsed here without a guard.
									cd.set("Countdown2."+args[1]+".time", Integer.parseInt(args[2]));
									cd.set("Countdown2."+args[1]+".brtype", args[3]);
									cd.set("Countdown2."+args[1]+".command", cmds);
									try {
										cd.save(file);
									} catch (IOException e) {
										e.printStackTrace();
									}
									String msg = plugin.getConfig().getString("Countdown.created");
									String pre = plugin.getConfig().getString("Config.PluginPrefix");
									msg = msg.replace("%player%", p.getName());
									msg = msg.replace("%name%", args[1]);
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
									p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
									return true;
								}
								else {
									String msg = plugin.getConfig().getString("Countdown.exists");
									String pre = plugin.getConfig().getString("Config.PluginPrefix");
									msg = msg.replace("%player%", p.getName());
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
								}
							}
							else {
								String msg = plugin.getConfig().getString("Countdown.typewrong");
								String pre = plugin.getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
							}
						}
						else {
							String msg = plugin.getConfig().getString("Countdown.limitreached");
							String pre = plugin.getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						}
					}
					else {
						String msg = plugin.getConfig().getString("Countdown.wrong");
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}
				}
				else {
					String msg = plugin.getConfig().getString("Config.noperm");
					String pre = plugin.getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				}
				
			}
			else {
				String msg = plugin.getConfig().getString("Countdown.wrong");
				String pre = plugin.getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			}
		}
		else {
			String msg = plugin.getConfig().getString("Config.noperm");
			String pre = plugin.getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
		}
		// Returning true keeps Bukkit from also printing the command's usage after these replies.
		return true;
	}
}
