/*
 * Validates signs as players write them and turns four header texts into shops. "[Buy]" and
 * "[Sell]" signs need only the create permission and four non-empty lines. "[UserShop] Buy" and
 * "[UserShop] Sell" also need a chest or trapped chest directly beneath and an item line that
 * parses; the shop is then recorded in Shops.yml under the sign's location with the owner's name,
 * UUID and item text. Any failed check cancels the event and sends a configured message with the
 * plugin prefix and translated '&' codes. After the shop handling, players with the color
 * permission get '&' turned into '§' on all four lines.
 */
package me.galbedor.serversystem;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SignListener implements Listener{

	/**
	 * The path is relative to the server's working directory, and the field is static, so all
	 * instances share the same file and configuration object.
	 */
	static File file = new File("plugins/ServerSystem", "Shops.yml");
	/**
	 * Loaded once when the class initializes. The user shop branches call load again before each
	 * write, which replaces the in-memory contents with the file's, so every save writes the
	 * file's current state plus the new shop.
	 */
	static FileConfiguration shops = YamlConfiguration.loadConfiguration(file);

	@EventHandler
	public void onSign(SignChangeEvent e) {
		Player p = e.getPlayer();
		// Header matching is exact and case-sensitive, so "[buy]" or "[Buy] " matches none of the
		// four branches and only the color step at the end applies. The four headers differ, so at
		// most one branch runs.
		if(e.getLine(0).equals("[Buy]")) {
			if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.shop.create")) {
				if(e.getLine(1).isEmpty()) {
					e.setCancelled(true);
					String msg = ServerSystem.getInstance().getConfig().getString("Shop-System.signwrong");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				} else {
					if(e.getLine(2).isEmpty()) {
						e.setCancelled(true);
						String msg = ServerSystem.getInstance().getConfig().getString("Shop-System.signwrong");
						String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					} else {
						if(e.getLine(3).isEmpty()) {
							e.setCancelled(true);
							String msg = ServerSystem.getInstance().getConfig().getString("Shop-System.signwrong");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						} else {
							// All four lines are filled, so the sign is kept as written and the
							// sound is the only feedback.
							p.playSound(p.getLocation(), Sound.ANVIL_USE, 1, 1);
						}
					}
				}
			} else {
				e.setCancelled(true);
				String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			}
		}
		if(e.getLine(0).equals("[Sell]")) {
			if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.shop.create")) {
				if(e.getLine(1).isEmpty()) {
					e.setCancelled(true);
					String msg = ServerSystem.getInstance().getConfig().getString("Shop-System.signwrong");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				} else {
					if(e.getLine(2).isEmpty()) {
						e.setCancelled(true);
						String msg = ServerSystem.getInstance().getConfig().getString("Shop-System.signwrong");
						String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					} else {
						if(e.getLine(3).isEmpty()) {
							e.setCancelled(true);
							String msg = ServerSystem.getInstance().getConfig().getString("Shop-System.signwrong");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						} else {
							p.playSound(p.getLocation(), Sound.ANVIL_USE, 1, 1);
						}
					}
				}
			} else {
				e.setCancelled(true);
				String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			}
		}
		if(e.getLine(0).equals("[UserShop] Buy")) {
			if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.usershop.create")) {
				// loc is the block one below the sign, where the chest must stand; loc2 is the
				// sign's own block. Both are built from integer block coordinates.
				int y = e.getBlock().getY()-1;
				int x = e.getBlock().getX();
				int z = e.getBlock().getZ();
				String world = e.getBlock().getWorld().getName();
				Location loc = new Location(Bukkit.getWorld(world), x, y, z);
				Location loc2 = new Location(Bukkit.getWorld(world), x, y+1, z);
				
				if(e.getLine(1).isEmpty()) {
					e.setCancelled(true);
					String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.signwrong");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				} else {
					if(e.getLine(2).isEmpty()) {
						e.setCancelled(true);
						String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.signwrong");
						String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					} else {
						if(e.getLine(3).isEmpty()) {
							e.setCancelled(true);
							String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.signwrong");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						} else {
							// Only the block straight below counts, so a chest beside the sign
							// fails with the nochest message.
							if(!loc.getBlock().getType().equals(Material.CHEST) && !loc.getBlock().getType().equals(Material.TRAPPED_CHEST)) {
								e.setCancelled(true);
								String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.nochest");
								String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
							} else if(item(e.getLine(1)) == null) {
								// An item line that does not parse cancels the sign before the
								// shop is stored.
								e.setCancelled(true);
								String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.signwrong");
								String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
							} else {
								try {
									shops.load(file);
								} catch (IOException | InvalidConfigurationException e1) {
									e1.printStackTrace();
								}
								// The key is built from Location.toString(), so it holds the world
								// and the x, y, z values as doubles along with yaw and pitch. The
								// dots inside it also split the path into nested sections, so a
								// lookup must build the identical string from the sign's location.
								shops.set("Shops."+loc2+".name", p.getName());
								shops.set("Shops."+loc2+".uuid", p.getUniqueId().toString());
								// The raw item text, e.g. "35:14", is stored, not the parsed
								// stack.
								shops.set("Shops."+loc2+".item", e.getLine(1));
								try {
									// A save failure is only printed; the sign is still placed.
									shops.save(file);
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								
								ItemStack is = item(e.getLine(1));
								// The stock count replaces the item line, in the color ClickListener
								// writes it in.
								e.setLine(1, "§1Auf Lager: "+getChestItem(loc, is));
								p.playSound(p.getLocation(), Sound.ANVIL_USE, 1, 1);
							}
						}
					}
				}
			} else {
				e.setCancelled(true);
				String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			}
		}
		if(e.getLine(0).equals("[UserShop] Sell")) {
			if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.usershop.create")) {
				// Same layout as the Buy user shop: chest one block below, shop key taken from the
				// sign's own block.
				int y = e.getBlock().getY()-1;
				int x = e.getBlock().getX();
				int z = e.getBlock().getZ();
				String world = e.getBlock().getWorld().getName();
				Location loc = new Location(Bukkit.getWorld(world), x, y, z);
				Location loc2 = new Location(Bukkit.getWorld(world), x, y+1, z);
				
				if(e.getLine(1).isEmpty()) {
					e.setCancelled(true);
					String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.signwrong");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				} else {
					if(e.getLine(2).isEmpty()) {
						e.setCancelled(true);
						String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.signwrong");
						String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					} else {
						if(e.getLine(3).isEmpty()) {
							e.setCancelled(true);
							String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.signwrong");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						} else {
							if(!loc.getBlock().getType().equals(Material.CHEST) && !loc.getBlock().getType().equals(Material.TRAPPED_CHEST)) {
								e.setCancelled(true);
								String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.nochest");
								String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
							} else if(item(e.getLine(1)) == null) {
								// An item line that does not parse cancels the sign before the
								// shop is stored.
								e.setCancelled(true);
								String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.signwrong");
								String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
							} else {
								try {
									shops.load(file);
								} catch (IOException | InvalidConfigurationException e1) {
									e1.printStackTrace();
								}
								shops.set("Shops."+loc2+".name", p.getName());
								shops.set("Shops."+loc2+".uuid", p.getUniqueId().toString());
								shops.set("Shops."+loc2+".item", e.getLine(1));
								try {
									shops.save(file);
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								
								ItemStack is = item(e.getLine(1));
								e.setLine(1, "§1"+is.getData().getItemType().name());
								p.playSound(p.getLocation(), Sound.ANVIL_USE, 1, 1);
							}
						}
					}
				}
			} else {
				e.setCancelled(true);
				String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			}
		}
		// Every '&' on every line becomes '§', including ones not meant as color codes.
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.sign.color")) {
			if(e.getLine(0).contains("&")) {
				String l1 = e.getLine(0);
				l1 = l1.replace("&", "§");
				e.setLine(0, l1);
			}
			if(e.getLine(1).contains("&")) {
				String l2 = e.getLine(1);
				l2 = l2.replace("&", "§");
				e.setLine(1, l2);
			}
			if(e.getLine(2).contains("&")) {
				String l3 = e.getLine(2);
				l3 = l3.replace("&", "§");
				e.setLine(2, l3);
			}
			if(e.getLine(3).contains("&")) {
				String l4 = e.getLine(3);
				l4 = l4.replace("&", "§");
				e.setLine(3, l4);
			}
		}
	}

	/**
	 * The stack a user shop's item line names: "id" or "id:data", so "35:14" gives item 35 with data
	 * 14, while "35" leaves data at 0. Anything else gives null.
	 */
	static ItemStack item(String line) {
		// Pattern.quote makes the split literal. A trailing colon as in "35:" yields a single
		// element, so reading list[1] throws and null is returned.
		String[] list = line.split(Pattern.quote(":"));
		try {
			int data = 0;
			if(line.contains(":")) {
				// Text after a second colon is ignored, so "35:14:2" parses as item 35 with data
				// 14.
				data = Integer.parseInt(list[1]);
			}
			// The data value is cast to short, so numbers outside its range wrap, e.g. 65537
			// becomes 1. The amount is always 1; the callers here use only the type and data.
			return new ItemStack(Integer.parseInt(list[0]), 1, (short) data);
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	/**
	 * Sums the amounts of the chest's stacks that match both the type and the data byte of is,
	 * ignoring names and other meta. For example, stacks of 64 and 10 of wool with data 14 plus 5
	 * plain wool give 74 for "35:14". A block that is not a chest gives 0.
	 */
	public static int getChestItem(Location loc, ItemStack is) {
		int itemamount = 0;
		// Trapped chests also yield a Chest state, so both materials accepted when the sign is
		// created are counted.
		BlockState ch = loc.getBlock().getState();
		if (ch instanceof Chest) {
			Chest chest = (Chest) ch;
			// getBlockInventory reads only this block's own portion, so the other half of a double
			// chest is not counted.
			Inventory inv = chest.getBlockInventory();
	        ItemStack[] items = inv.getContents();
			// Empty slots come back as null and are skipped before any type comparison.
			for (int i = 0; i < inv.getSize(); i++) {
	            if (items[i] != null) {
	            	if (items[i].getType() == is.getType()) {
	            		// The MaterialData's data byte is the same number the item line carries
	            		// after its colon.
	            		int s1 = items[i].getData().getData();
	            		int s2 = is.getData().getData();
						if (s1 == s2) {
	            			itemamount += items[i].getAmount();
	            		}
	            	}
	            }
			}
			return itemamount;
		}
		return itemamount;
	}

}
